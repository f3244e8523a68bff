/*
 * Gives typed access to the onboarding settings layout: three action buttons, seven switches, a
 * SIM spinner, an entry field for a second SIM, and the text views that label them. It holds one
 * binding variable, an OnboardingFragment stored as button, which the concrete subclass uses as
 * the target of the three buttons' clicks. The static inflate and bind methods create or attach
 * the binding for R.layout.fragment_onboarding. The protected constructor receives the views from
 * the subclass in a fixed parameter order.
 */
package com.tortebex.ocm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.R;
import com.tortebex.ocm.onboarding.OnboardingFragment;

/**
 * Binding for R.layout.fragment_onboarding. Its buttons call the OnboardingFragment set as button.
 */
public abstract class FragmentOnboardingBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOnboardingAll;

  @NonNull
  public final Button btnOnboardingFinish;

  @NonNull
  public final Button btnOnboardingSkip;

  @NonNull
  public final EditText etOnboardingSecondSimEntry;

  @NonNull
  public final Spinner spOnboardingUsedSim;

  @NonNull
  public final SwitchCompat swOnboardingCallData;

  @NonNull
  public final SwitchCompat swOnboardingCalls;

  @NonNull
  public final SwitchCompat swOnboardingRecording;

  @NonNull
  public final SwitchCompat swOnboardingRecordingData;

  @NonNull
  public final SwitchCompat swOnboardingSms;

  @NonNull
  public final SwitchCompat swOnboardingSmsData;

  @NonNull
  public final SwitchCompat swSendAllEvents;

  @NonNull
  public final TextView tvOnboardingCallRecording;

  @NonNull
  public final TextView tvOnboardingCallUseData;

  @NonNull
  public final TextView tvOnboardingDualsim;

  @NonNull
  public final TextView tvOnboardingFirstSim;

  @NonNull
  public final TextView tvOnboardingFirstSimEntry;

  @NonNull
  public final TextView tvOnboardingRecordingUseData;

  @NonNull
  public final TextView tvOnboardingSecondSim;

  @NonNull
  public final TextView tvOnboardingSmsUseData;

  @NonNull
  public final TextView tvOnboardingUsedSim;

  @NonNull
  public final TextView tvSendAllEvents;

  @Bindable
  protected OnboardingFragment mButton;

  /**
   * Parameters come in alphabetical order of field name, not in layout order, so the subclass must
   * pass each view in the matching position. Two views of the same type passed in swapped
   * positions would still compile.
   */
  protected FragmentOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOnboardingAll,
      Button btnOnboardingFinish,
      Button btnOnboardingSkip,
      EditText etOnboardingSecondSimEntry,
      Spinner spOnboardingUsedSim,
      SwitchCompat swOnboardingCallData,
      SwitchCompat swOnboardingCalls,
      SwitchCompat swOnboardingRecording,
      SwitchCompat swOnboardingRecordingData,
      SwitchCompat swOnboardingSms,
      SwitchCompat swOnboardingSmsData,
      SwitchCompat swSendAllEvents,
      TextView tvOnboardingCallRecording,
      TextView tvOnboardingCallUseData,
      TextView tvOnboardingDualsim,
      TextView tvOnboardingFirstSim,
      TextView tvOnboardingFirstSimEntry,
      TextView tvOnboardingRecordingUseData,
      TextView tvOnboardingSecondSim,
      TextView tvOnboardingSmsUseData,
      TextView tvOnboardingUsedSim,
      TextView tvSendAllEvents) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOnboardingAll = btnOnboardingAll;
    this.btnOnboardingFinish = btnOnboardingFinish;
    this.btnOnboardingSkip = btnOnboardingSkip;
    this.etOnboardingSecondSimEntry = etOnboardingSecondSimEntry;
    this.spOnboardingUsedSim = spOnboardingUsedSim;
    this.swOnboardingCallData = swOnboardingCallData;
    this.swOnboardingCalls = swOnboardingCalls;
    this.swOnboardingRecording = swOnboardingRecording;
    this.swOnboardingRecordingData = swOnboardingRecordingData;
    this.swOnboardingSms = swOnboardingSms;
    this.swOnboardingSmsData = swOnboardingSmsData;
    this.swSendAllEvents = swSendAllEvents;
    this.tvOnboardingCallRecording = tvOnboardingCallRecording;
    this.tvOnboardingCallUseData = tvOnboardingCallUseData;
    this.tvOnboardingDualsim = tvOnboardingDualsim;
    this.tvOnboardingFirstSim = tvOnboardingFirstSim;
    this.tvOnboardingFirstSimEntry = tvOnboardingFirstSimEntry;
    this.tvOnboardingRecordingUseData = tvOnboardingRecordingUseData;
    this.tvOnboardingSecondSim = tvOnboardingSecondSim;
    this.tvOnboardingSmsUseData = tvOnboardingSmsUseData;
    this.tvOnboardingUsedSim = tvOnboardingUsedSim;
    this.tvSendAllEvents = tvSendAllEvents;
  }

  /**
   * Implementations store the fragment, set its dirty flag and request a rebind. They do not
   * reattach the click listeners.
   */
  public abstract void setButton(@Nullable OnboardingFragment button);

  @Nullable
  public OnboardingFragment getButton() {
    return mButton;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only lends layout parameters and
    // the caller adds the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_onboarding and returns the binding DataBindingUtil creates for
    // it.
    return ViewDataBinding.<FragmentOnboardingBinding>inflateInternal(inflater, R.layout.fragment_onboarding, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root starts without container layout parameters.
    return ViewDataBinding.<FragmentOnboardingBinding>inflateInternal(inflater, R.layout.fragment_onboarding, null, false, component);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOnboardingBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding.bind returns for this layout id. The view should come
    // from R.layout.fragment_onboarding.
    return (FragmentOnboardingBinding)bind(component, view, R.layout.fragment_onboarding);
  }
}
