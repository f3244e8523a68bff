/*
 * Holds the views of the call-screen layout: a number field, twelve keypad buttons (0 to 9,
 * asterisk and hash), call, delete and contacts buttons, a search list, a spinner and a text view.
 * It also holds one bindable CallScreen variable. Callers inflate or bind through the static
 * methods, which all target fragment_call_screen, then pass a CallScreen to setDialerClick. That
 * setter is abstract, so how the variable reaches the views depends on the implementing subclass.
 * The view fields are final, so after construction only the variable changes.
 */
package com.tortebex.ocm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortebex.ocm.CallScreen;
import com.tortebex.ocm.R;

public abstract class FragmentCallScreenBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnCallScreenDelete;

  @NonNull
  public final Button btnDialer0;

  @NonNull
  public final Button btnDialer1;

  @NonNull
  public final Button btnDialer2;

  @NonNull
  public final Button btnDialer3;

  @NonNull
  public final Button btnDialer4;

  @NonNull
  public final Button btnDialer5;

  @NonNull
  public final Button btnDialer6;

  @NonNull
  public final Button btnDialer7;

  @NonNull
  public final Button btnDialer8;

  @NonNull
  public final Button btnDialer9;

  @NonNull
  public final Button btnDialerAsterisk;

  @NonNull
  public final ImageButton btnDialerCall;

  @NonNull
  public final Button btnDialerContacts;

  @NonNull
  public final Button btnDialerHash;

  @NonNull
  public final EditText etCallScreenNumber;

  @NonNull
  public final RecyclerView rvCallScreenSearch;

  @NonNull
  public final AppCompatSpinner spinnerCallScreenOut;

  @NonNull
  public final TextView tvCallScreenPermission;

  /**
   * Read through getDialerClick. Assign it through setDialerClick rather than directly, since this
   * class leaves any view refresh to that setter's implementation.
   */
  @Bindable
  protected CallScreen mDialerClick;

  /**
   * Stores each view exactly as passed. Most parameters share the Button type, so a subclass that
   * passes two of them out of order still compiles but wires the wrong keys.
   */
  protected FragmentCallScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnCallScreenDelete, Button btnDialer0, Button btnDialer1, Button btnDialer2,
      Button btnDialer3, Button btnDialer4, Button btnDialer5, Button btnDialer6,
      Button btnDialer7, Button btnDialer8, Button btnDialer9, Button btnDialerAsterisk,
      ImageButton btnDialerCall, Button btnDialerContacts, Button btnDialerHash,
      EditText etCallScreenNumber, RecyclerView rvCallScreenSearch,
      AppCompatSpinner spinnerCallScreenOut, TextView tvCallScreenPermission) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCallScreenDelete = btnCallScreenDelete;
    this.btnDialer0 = btnDialer0;
    this.btnDialer1 = btnDialer1;
    this.btnDialer2 = btnDialer2;
    this.btnDialer3 = btnDialer3;
    this.btnDialer4 = btnDialer4;
    this.btnDialer5 = btnDialer5;
    this.btnDialer6 = btnDialer6;
    this.btnDialer7 = btnDialer7;
    this.btnDialer8 = btnDialer8;
    this.btnDialer9 = btnDialer9;
    this.btnDialerAsterisk = btnDialerAsterisk;
    this.btnDialerCall = btnDialerCall;
    this.btnDialerContacts = btnDialerContacts;
    this.btnDialerHash = btnDialerHash;
    this.etCallScreenNumber = etCallScreenNumber;
    this.rvCallScreenSearch = rvCallScreenSearch;
    this.spinnerCallScreenOut = spinnerCallScreenOut;
    this.tvCallScreenPermission = tvCallScreenPermission;
  }

  /**
   * Abstract, so the implementing subclass decides when and how a new CallScreen reaches the
   * views.
   */
  public abstract void setDialerClick(@Nullable CallScreen DialerClick);

  @Nullable
  public CallScreen getDialerClick() {
    return mDialerClick;
  }

  /**
   * Passes the default binding component to the deprecated four-argument form; with attachToRoot
   * false, root only supplies layout parameters.
   */
  @NonNull
  public static FragmentCallScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCallScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCallScreenBinding>inflateInternal(inflater, R.layout.fragment_call_screen, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, so the caller must place the returned root view.
   */
  @NonNull
  public static FragmentCallScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCallScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCallScreenBinding>inflateInternal(inflater, R.layout.fragment_call_screen, null, false, component);
  }

  @NonNull
  public static FragmentCallScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from fragment_call_screen.
   */
  @NonNull
  @Deprecated
  public static FragmentCallScreenBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCallScreenBinding)bind(component, view, R.layout.fragment_call_screen);
  }
}
