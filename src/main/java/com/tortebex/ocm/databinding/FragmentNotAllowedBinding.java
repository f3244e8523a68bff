/*
 * Gives typed access to the single description text view of the not-allowed layout. It also
 * provides the static inflate and bind entry points for R.layout.fragment_not_allowed. No binding
 * variable is declared, so the view is reached only through its field.
 */
package com.tortebex.ocm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.R;

/**
 * Binding for R.layout.fragment_not_allowed: the text that tells why the server refused the device.
 */
public abstract class FragmentNotAllowedBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvNotAllowedDescription;

  /**
   * Stores the view the subclass located. _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected FragmentNotAllowedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvNotAllowedDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvNotAllowedDescription = tvNotAllowedDescription;
  }

  @NonNull
  public static FragmentNotAllowedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only supplies layout parameters
    // and the caller adds the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotAllowedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_not_allowed and returns the binding DataBindingUtil creates for
    // it.
    return ViewDataBinding.<FragmentNotAllowedBinding>inflateInternal(inflater, R.layout.fragment_not_allowed, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNotAllowedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotAllowedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the returned root has no container layout parameters yet.
    return ViewDataBinding.<FragmentNotAllowedBinding>inflateInternal(inflater, R.layout.fragment_not_allowed, null, false, component);
  }

  @NonNull
  public static FragmentNotAllowedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotAllowedBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding.bind returns for this layout id.
    return (FragmentNotAllowedBinding)bind(component, view, R.layout.fragment_not_allowed);
  }
}
