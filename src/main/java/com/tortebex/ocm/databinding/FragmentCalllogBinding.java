/*
 * Holds typed references to the fragment_calllog layout's list view and swipe-refresh container,
 * and offers static factories that inflate that layout or bind an existing view to it. Each short
 * overload supplies DataBindingUtil's default component and hands off to a deprecated overload
 * that calls ViewDataBinding with this layout's resource id.
 */
package com.tortebex.ocm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortebex.ocm.R;

public abstract class FragmentCalllogBinding extends ViewDataBinding {
  @NonNull
  public final ListView listViewCalllog;

  @NonNull
  public final SwipeRefreshLayout swipeCalllog;

  /**
   * The two views come in already located, and each is stored as given in its public field.
   */
  protected FragmentCalllogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView listViewCalllog, SwipeRefreshLayout swipeCalllog) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listViewCalllog = listViewCalllog;
    this.swipeCalllog = swipeCalllog;
  }

  @NonNull
  public static FragmentCalllogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCalllogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCalllogBinding>inflateInternal(inflater, R.layout.fragment_calllog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCalllogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCalllogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attach set to false, so the returned root stands alone until the
    // caller adds it somewhere.
    return ViewDataBinding.<FragmentCalllogBinding>inflateInternal(inflater, R.layout.fragment_calllog, null, false, component);
  }

  public static FragmentCalllogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCalllogBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result to this type, so the view passed in must have been inflated from
    // fragment_calllog.
    return (FragmentCalllogBinding)bind(component, view, R.layout.fragment_calllog);
  }
}
