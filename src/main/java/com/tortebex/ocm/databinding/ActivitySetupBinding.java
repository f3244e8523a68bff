/*
 * Declares the typed view holder for the activity_setup layout, whose only exposed view is the
 * pagerSetup ViewPager. Each inflate and bind factory passes R.layout.activity_setup to
 * ViewDataBinding. When the caller gives no component, DataBindingUtil's default component is
 * supplied.
 */
package com.tortebex.ocm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.tortebex.ocm.R;

public abstract class ActivitySetupBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager pagerSetup;

  /**
   * A subclass passes the ViewPager it found in the inflated layout. The field is final and is set
   * only here.
   */
  protected ActivitySetupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager pagerSetup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerSetup = pagerSetup;
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySetupBinding>inflateInternal(inflater, R.layout.activity_setup, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view.
    return ViewDataBinding.<ActivitySetupBinding>inflateInternal(inflater, R.layout.activity_setup, null, false, component);
  }

  public static ActivitySetupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySetupBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of an activity_setup layout and casts the result to this type.
    return (ActivitySetupBinding)bind(component, view, R.layout.activity_setup);
  }
}
