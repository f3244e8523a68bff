/*
 * Exposes typed references to the views of one listitem_calllog row, thirteen in all: two
 * LinearLayouts and eleven TextViews. The from, to and connected parties each get a plain, a Dsc
 * and a Name TextView, beside single views for date and duration. Rows are created through the
 * static inflate methods or wrapped from an existing row view through bind. Each overload without
 * a component argument forwards with DataBindingUtil.getDefaultComponent() to a deprecated twin
 * that calls into ViewDataBinding.
 */
package com.tortebex.ocm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.R;

public abstract class ListitemCalllogBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layoutCallLogConnected;
    @NonNull
    public final LinearLayout layoutCallLogMarking;
    @NonNull
    public final TextView tvCallLogConnected;
    @NonNull
    public final TextView tvCallLogConnectedDsc;
    @NonNull
    public final TextView tvCallLogConnectedName;
    @NonNull
    public final TextView tvCallLogDate;
    @NonNull
    public final TextView tvCallLogDuration;
    @NonNull
    public final TextView tvCallLogFrom;
    @NonNull
    public final TextView tvCallLogFromDsc;
    @NonNull
    public final TextView tvCallLogFromName;
    @NonNull
    public final TextView tvCallLogTo;
    @NonNull
    public final TextView tvCallLogToDsc;
    @NonNull
    public final TextView tvCallLogToName;

    /**
     * Each argument is stored in the final field of the same name, so the binding stays tied to
     * the views of the one row it was built for.
     */
    protected ListitemCalllogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout layoutCallLogConnected, LinearLayout layoutCallLogMarking,
            TextView tvCallLogConnected, TextView tvCallLogConnectedDsc,
            TextView tvCallLogConnectedName, TextView tvCallLogDate, TextView tvCallLogDuration,
            TextView tvCallLogFrom, TextView tvCallLogFromDsc, TextView tvCallLogFromName,
            TextView tvCallLogTo, TextView tvCallLogToDsc, TextView tvCallLogToName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutCallLogConnected = layoutCallLogConnected;
        this.layoutCallLogMarking = layoutCallLogMarking;
        this.tvCallLogConnected = tvCallLogConnected;
        this.tvCallLogConnectedDsc = tvCallLogConnectedDsc;
        this.tvCallLogConnectedName = tvCallLogConnectedName;
        this.tvCallLogDate = tvCallLogDate;
        this.tvCallLogDuration = tvCallLogDuration;
        this.tvCallLogFrom = tvCallLogFrom;
        this.tvCallLogFromDsc = tvCallLogFromDsc;
        this.tvCallLogFromName = tvCallLogFromName;
        this.tvCallLogTo = tvCallLogTo;
        this.tvCallLogToDsc = tvCallLogToDsc;
        this.tvCallLogToName = tvCallLogToName;
    }
    /**
     * For list rows, passing the list as root with attachToRoot false builds the row's layout
     * parameters for that parent and leaves adding the row to the list.
     */
    public static ListitemCalllogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ListitemCalllogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListitemCalllogBinding>inflateInternal(inflater, R.layout.listitem_calllog, root, attachToRoot, component);
    }
    /**
     * With no parent the row's root layout attributes are not resolved, which can change its size
     * once it is placed in a list.
     */
    public static ListitemCalllogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ListitemCalllogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ListitemCalllogBinding>inflateInternal(inflater, R.layout.listitem_calllog, null, false, component);
    }
    /**
     * Wraps a view already inflated from listitem_calllog, so an existing row view can be bound
     * without inflating again.
     */
    public static ListitemCalllogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ListitemCalllogBinding bind(@NonNull View view, @Nullable Object component) {
        // The library result is cast to this class, relying on the view coming from
        // R.layout.listitem_calllog.
        return (ListitemCalllogBinding)bind(component, view, R.layout.listitem_calllog);
    }
}
