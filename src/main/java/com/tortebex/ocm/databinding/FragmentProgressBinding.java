/*
 * Gives typed access to the two views of the fragment_progress layout, a ProgressBar and a
 * TextView. The static inflate methods build the view tree from that layout, and the bind methods
 * wrap a tree that is already inflated. Each overload without a component argument forwards to its
 * deprecated twin with DataBindingUtil.getDefaultComponent(), so the inflating and binding happen
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind.
 */
package com.tortebex.ocm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.R;

public abstract class FragmentProgressBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar pbProgress;
    @NonNull
    public final TextView tvProgressFragment;

    /**
     * Protected on an abstract class, so callers get instances through the static inflate and bind
     * methods; the two view references are set once here and never reassigned.
     */
    protected FragmentProgressBinding(Object _bindingComponent, View _root,
                                      int _localFieldCount, ProgressBar pbProgress, TextView tvProgressFragment) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pbProgress = pbProgress;
        this.tvProgressFragment = tvProgressFragment;
    }
    public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentProgressBinding>inflateInternal(inflater, R.layout.fragment_progress, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and attachToRoot false, so the caller must add the returned root
     * view to a hierarchy itself.
     */
    public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentProgressBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable Object component) {
        return ViewDataBinding.<FragmentProgressBinding>inflateInternal(inflater, R.layout.fragment_progress, null, false, component);
    }
    public static FragmentProgressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentProgressBinding bind(@NonNull View view, @Nullable Object component) {
        // R.layout.fragment_progress tells the library which layout the view is expected to come
        // from; the result is cast to this class.
        return (FragmentProgressBinding)bind(component, view, R.layout.fragment_progress);
    }
}
