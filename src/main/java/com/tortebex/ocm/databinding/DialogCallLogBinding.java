/*
 * Exposes the call-log dialog layout as typed view fields plus two bindable variables: a call-log
 * entry and the dialog that places calls. Callers get an instance from the static inflate or bind
 * methods, which all resolve to the dialog_call_log layout, and then set both variables. The
 * setters are abstract, so a subclass such as DialogCallLogBindingImpl decides how a change
 * reaches the three buttons and where their clicks go.
 */
package com.tortebex.ocm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.R;
import com.tortebex.ocm.dialog.HistoryCallStartDialog;
import com.tortebex.ocm.models.OcCallLog;

public abstract class DialogCallLogBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCallLogCall1;

  @NonNull
  public final Button btnCallLogCall2;

  @NonNull
  public final Button btnCallLogCall3;

  @NonNull
  public final AppCompatSpinner spinnerCalllogOut;

  /**
   * Assigned by the subclass setter, which also schedules a rebind; writing the field directly
   * would leave the button labels stale.
   */
  @Bindable
  protected OcCallLog mContact;

  /**
   * Never drawn on screen; it receives startCall with the number of the button clicked.
   */
  @Bindable
  protected HistoryCallStartDialog mDialog;

  protected DialogCallLogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCallLogCall1, Button btnCallLogCall2, Button btnCallLogCall3,
      AppCompatSpinner spinnerCalllogOut) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCallLogCall1 = btnCallLogCall1;
    this.btnCallLogCall2 = btnCallLogCall2;
    this.btnCallLogCall3 = btnCallLogCall3;
    this.spinnerCalllogOut = spinnerCalllogOut;
  }

  public abstract void setContact(@Nullable OcCallLog Contact);

  @Nullable
  public OcCallLog getContact() {
    return mContact;
  }

  public abstract void setDialog(@Nullable HistoryCallStartDialog Dialog);

  @Nullable
  public HistoryCallStartDialog getDialog() {
    return mDialog;
  }

  /**
   * Passes the default binding component to the deprecated four-argument form; with attachToRoot
   * true the inflated views are added to root, otherwise root only supplies layout parameters.
   */
  @NonNull
  public static DialogCallLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCallLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCallLogBinding>inflateInternal(inflater, R.layout.dialog_call_log, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, so the caller must place the returned root view
   * itself.
   */
  @NonNull
  public static DialogCallLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCallLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogCallLogBinding>inflateInternal(inflater, R.layout.dialog_call_log, null, false, component);
  }

  /**
   * Wraps a view already inflated from dialog_call_log; the cast in the overload below assumes the
   * view really came from that layout.
   */
  @NonNull
  public static DialogCallLogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCallLogBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogCallLogBinding)bind(component, view, R.layout.dialog_call_log);
  }
}
