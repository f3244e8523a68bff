/*
 * Gives typed access to the views of the no-connection layout (two buttons, a progress bar and a
 * progress text) and holds the one binding variable, a NoConnection stored as button. The concrete
 * subclass implements setButton and wires the buttons to that variable, and getButton reads the
 * stored value back. The static inflate and bind methods create or attach the binding for
 * R.layout.fragment_no_connection.
 */
package com.tortebex.ocm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.NoConnection;
import com.tortebex.ocm.R;

/**
 * Binding for R.layout.fragment_no_connection. Its buttons call the NoConnection set as button.
 */
public abstract class FragmentNoConnectionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNoConnShowWifiSettings;

  @NonNull
  public final Button btnNoConnTurnOnWifi;

  @NonNull
  public final ProgressBar pbNoConn;

  @NonNull
  public final TextView tvNoConnProgress;

  @Bindable
  protected NoConnection mButton;

  /**
   * Stores the views the subclass located, in the order of the parameters.
   */
  protected FragmentNoConnectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNoConnShowWifiSettings,
      Button btnNoConnTurnOnWifi,
      ProgressBar pbNoConn,
      TextView tvNoConnProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNoConnShowWifiSettings = btnNoConnShowWifiSettings;
    this.btnNoConnTurnOnWifi = btnNoConnTurnOnWifi;
    this.pbNoConn = pbNoConn;
    this.tvNoConnProgress = tvNoConnProgress;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind.
   */
  public abstract void setButton(@Nullable NoConnection button);

  @Nullable
  public NoConnection getButton() {
    return mButton;
  }

  @NonNull
  public static FragmentNoConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNoConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_no_connection and returns the binding DataBindingUtil creates for
    // it.
    return ViewDataBinding.<FragmentNoConnectionBinding>inflateInternal(inflater, R.layout.fragment_no_connection, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNoConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNoConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root has no container layout parameters yet.
    return ViewDataBinding.<FragmentNoConnectionBinding>inflateInternal(inflater, R.layout.fragment_no_connection, null, false, component);
  }

  @NonNull
  public static FragmentNoConnectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNoConnectionBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that the static ViewDataBinding.bind returns for this layout id.
    return (FragmentNoConnectionBinding)bind(component, view, R.layout.fragment_no_connection);
  }
}
