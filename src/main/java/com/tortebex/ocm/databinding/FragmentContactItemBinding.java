/*
 * Holds typed references to the fragment_contact_item layout's name, number and type TextViews,
 * plus a bindable Contact that subclasses turn into text. Static factories inflate the layout or
 * bind an existing view, and the short overloads supply DataBindingUtil's default component before
 * delegating to the deprecated ones with this layout's resource id.
 */
package com.tortebex.ocm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.R;
import com.tortebex.ocm.models.Contact;

public abstract class FragmentContactItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContactItemName;

  @NonNull
  public final TextView tvContactItemNumber;

  @NonNull
  public final TextView tvContactItemType;

  /**
   * Written only through a subclass's setContact, and it stays null until a contact is set.
   */
  @Bindable
  protected Contact mContact;

  protected FragmentContactItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContactItemName, TextView tvContactItemNumber, TextView tvContactItemType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContactItemName = tvContactItemName;
    this.tvContactItemNumber = tvContactItemNumber;
    this.tvContactItemType = tvContactItemType;
  }

  /**
   * A subclass must store the contact and schedule a rebind so the three text views reflect it.
   */
  public abstract void setContact(@Nullable Contact Contact);

  @Nullable
  public Contact getContact() {
    // Returns the last contact passed to setContact, or null before any call.
    return mContact;
  }

  @NonNull
  public static FragmentContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentContactItemBinding>inflateInternal(inflater, R.layout.fragment_contact_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row view is not attached until the caller adds it.
    return ViewDataBinding.<FragmentContactItemBinding>inflateInternal(inflater, R.layout.fragment_contact_item, null, false, component);
  }

  public static FragmentContactItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentContactItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_contact_item, because the result is cast to this type.
    return (FragmentContactItemBinding)bind(component, view, R.layout.fragment_contact_item);
  }
}
