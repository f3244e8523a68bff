/*
 * Holds typed references to the fragment_call_screen_contacts layout's three views: a hide button,
 * a contacts RecyclerView and an identity TextView. Static factories inflate that layout, or bind
 * an already inflated view to it. The overloads without a component fill in DataBindingUtil's
 * default component and delegate to the deprecated overloads, which pass this layout's resource id
 * to ViewDataBinding.
 */
package com.tortebex.ocm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortebex.ocm.R;

public abstract class FragmentCallScreenContactsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContactsHide;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final TextView tvContactsIdentity;

  /**
   * The views come in already located, and each is stored unchanged in its public field.
   */
  protected FragmentCallScreenContactsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnContactsHide, RecyclerView rvContacts,
      TextView tvContactsIdentity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContactsHide = btnContactsHide;
    this.rvContacts = rvContacts;
    this.tvContactsIdentity = tvContactsIdentity;
  }

  @NonNull
  public static FragmentCallScreenContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Whether the new root is added to root follows attachToRoot, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCallScreenContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCallScreenContactsBinding>inflateInternal(inflater, R.layout.fragment_call_screen_contacts, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCallScreenContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCallScreenContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller must add the returned root to a
    // hierarchy itself.
    return ViewDataBinding.<FragmentCallScreenContactsBinding>inflateInternal(inflater, R.layout.fragment_call_screen_contacts, null, false, component);
  }

  public static FragmentCallScreenContactsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCallScreenContactsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from this layout, since the result is cast to this binding type.
    return (FragmentCallScreenContactsBinding)bind(component, view, R.layout.fragment_call_screen_contacts);
  }
}
