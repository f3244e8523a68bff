/*
 * Exposes as typed, non-null fields the ten views of the info fragment that carry ids, covering
 * user status, server and registration indicators, sync state and permissions. Callers get an
 * instance from the inflate overloads, which inflate R.layout.fragment_info, or from the bind
 * overloads, which wrap a view that is already inflated. FragmentInfoBindingImpl supplies every
 * field once, through the constructor.
 */
package com.tortebex.ocm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.R;

/**
 * Binding for R.layout.fragment_info: the status picker, the server and registration lights and the sync states.
 */
public abstract class FragmentInfoBinding extends ViewDataBinding {
  /**
   * Final, so each field keeps the view it was given at construction for the binding's whole life.
   */
  @NonNull
  public final ImageView ivInfoDeviceReg;

  @NonNull
  public final ImageView ivInfoServerConn;

  @NonNull
  public final LinearLayout llInfoPermissions;

  @NonNull
  public final LinearLayout llInfoSyncCalllogState;

  @NonNull
  public final LinearLayout llInfoSyncSmsState;

  @NonNull
  public final ProgressBar pbInfoRegistration;

  @NonNull
  public final ProgressBar progressInfoSync;

  @NonNull
  public final Spinner spinnerInfoUserState;

  @NonNull
  public final TextView tvInfoSyncCalllogDate;

  @NonNull
  public final TextView tvInfoSyncSmsDate;

  /**
   * Parameters come in alphabetical field order, and the implementation passes its slots in this
   * order. A mismatch between two views of the same type, such as the two ImageViews, would go
   * unnoticed because the casts still succeed.
   */
  protected FragmentInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivInfoDeviceReg,
      ImageView ivInfoServerConn,
      LinearLayout llInfoPermissions,
      LinearLayout llInfoSyncCalllogState,
      LinearLayout llInfoSyncSmsState,
      ProgressBar pbInfoRegistration,
      ProgressBar progressInfoSync,
      Spinner spinnerInfoUserState,
      TextView tvInfoSyncCalllogDate,
      TextView tvInfoSyncSmsDate) {
    // The implementation passes 0, so no observable fields are watched.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivInfoDeviceReg = ivInfoDeviceReg;
    this.ivInfoServerConn = ivInfoServerConn;
    this.llInfoPermissions = llInfoPermissions;
    this.llInfoSyncCalllogState = llInfoSyncCalllogState;
    this.llInfoSyncSmsState = llInfoSyncSmsState;
    this.pbInfoRegistration = pbInfoRegistration;
    this.progressInfoSync = progressInfoSync;
    this.spinnerInfoUserState = spinnerInfoUserState;
    this.tvInfoSyncCalllogDate = tvInfoSyncCalllogDate;
    this.tvInfoSyncSmsDate = tvInfoSyncSmsDate;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the component set on DataBindingUtil as the default, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Example: inflate(inflater, container, false) gives the view container's layout parameters
    // but leaves attaching it to the caller.
    return ViewDataBinding.<FragmentInfoBinding>inflateInternal(inflater, R.layout.fragment_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the layout parameters written on the XML root are not applied.
    return ViewDataBinding.<FragmentInfoBinding>inflateInternal(inflater, R.layout.fragment_info, null, false, component);
  }

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_info for the cast to hold.
    return (FragmentInfoBinding)bind(component, view, R.layout.fragment_info);
  }
}
