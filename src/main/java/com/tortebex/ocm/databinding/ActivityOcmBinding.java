/*
 * Declares the typed view holder for the activity_ocm layout. Its final public fields give direct
 * access to the app bar, toolbar, progress bar, the tab layout and its four tab items, the view
 * pager and the content container. Instances come from the static inflate and bind methods, which
 * pass R.layout.activity_ocm to ViewDataBinding. Overloads without a component argument pass
 * DataBindingUtil's default component. A subclass such as ActivityOcmBindingImpl supplies the view
 * references through the protected constructor.
 */
package com.tortebex.ocm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.tortebex.ocm.R;

public abstract class ActivityOcmBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarOcm;

  @NonNull
  public final FrameLayout containerOcm;

  @NonNull
  public final ViewPager pagerSetup;

  @NonNull
  public final ProgressBar pbOcmProgress;

  @NonNull
  public final TabItem tabOcmCallLog;

  @NonNull
  public final TabItem tabOcmDialer;

  @NonNull
  public final TabItem tabOcmLines;

  @NonNull
  public final TabItem tabOcmState;

  @NonNull
  public final TabLayout tabsOcm;

  @NonNull
  public final Toolbar toolbarOcm;

  /**
   * Only subclasses call this, passing views already found in the inflated hierarchy. Each field
   * is assigned once here and never changes.
   */
  protected ActivityOcmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarOcm, FrameLayout containerOcm, ViewPager pagerSetup,
      ProgressBar pbOcmProgress, TabItem tabOcmCallLog, TabItem tabOcmDialer, TabItem tabOcmLines,
      TabItem tabOcmState, TabLayout tabsOcm, Toolbar toolbarOcm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarOcm = appBarOcm;
    this.containerOcm = containerOcm;
    this.pagerSetup = pagerSetup;
    this.pbOcmProgress = pbOcmProgress;
    this.tabOcmCallLog = tabOcmCallLog;
    this.tabOcmDialer = tabOcmDialer;
    this.tabOcmLines = tabOcmLines;
    this.tabOcmState = tabOcmState;
    this.tabsOcm = tabsOcm;
    this.toolbarOcm = toolbarOcm;
  }

  @NonNull
  public static ActivityOcmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOcmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The inflater, parent and attach flag are passed along with a fixed layout id, so this type
    // always inflates activity_ocm.
    return ViewDataBinding.<ActivityOcmBinding>inflateInternal(inflater, R.layout.activity_ocm, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOcmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOcmBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view in a hierarchy.
    return ViewDataBinding.<ActivityOcmBinding>inflateInternal(inflater, R.layout.activity_ocm, null, false, component);
  }

  @NonNull
  public static ActivityOcmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOcmBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_ocm layout, and the result is cast to this type.
    return (ActivityOcmBinding)bind(component, view, R.layout.activity_ocm);
  }
}
