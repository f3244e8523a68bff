/*
 * Concrete binding for the no-connection layout that forwards button clicks to the NoConnection
 * variable. The constructor collects five views with mapBindings and creates two click listeners
 * with source ids 1 and 2. executeBindings attaches the listeners only on a full invalidate, and
 * _internalCallbackOnClick turns a source id into turnOnWifi or showWifiSettings on the current
 * variable. setButton changes the variable without reattaching listeners, because the variable is
 * read at click time.
 */
package com.tortebex.ocm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.BR;
import com.tortebex.ocm.R;

public class FragmentNoConnectionBindingImpl extends FragmentNoConnectionBinding implements com.tortebex.ocm.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the progress bar and the progress text need id entries, in slots 3 and 4. Slots 1
        // and 2, the turn-on and settings buttons, are found by mapBindings through their binding
        // tags, which the constructor clears afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pb_no_conn, 3);
        sViewsWithIds.put(R.id.tv_no_conn_progress, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public FragmentNoConnectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 for the root LinearLayout, 1 and 2 for the buttons, and 3 and 4 for the
        // views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentNoConnectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The buttons' tags are cleared because mapBindings has already used them to place the
        // buttons in slots 1 and 2.
        this.btnNoConnTurnOnWifi.setTag(null);
        this.btnNoConnShowWifiSettings.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 2);
        // Leaves flag 0x2 set, so the first executeBindings attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate flag. The button flag 0x1 is not needed here because
                // the listeners do not depend on the variable's value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.button is stored. A non-null value that is not a NoConnection throws
        // ClassCastException, and any other id returns false.
        if (BR.button == variableId) {
            setButton((com.tortebex.ocm.NoConnection) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setButton(@Nullable com.tortebex.ocm.NoConnection Button) {
        // The field is written before the dirty flag, so any click after this point sees the new
        // value. Only flag 0x1 is raised, and executeBindings acts only on 0x2, so this rebind
        // attaches nothing new.
        this.mButton = Button;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.button);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners are attached on a full invalidate; they read the variable when clicked.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnNoConnTurnOnWifi.setOnClickListener(mCallback1);
            this.btnNoConnShowWifiSettings.setOnClickListener(mCallback2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): button
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.tortebex.ocm.NoConnection button = mButton;
        // A click before the variable is set is ignored instead of throwing.
        if (button == null) {
            return;
        }
        // Example: a tap on the settings button arrives with sourceId 2 and runs showWifiSettings.
        // Any other id does nothing.
        switch(sourceId) {
            case 1: {
                button.turnOnWifi();
                break;
            }
            case 2: {
                button.showWifiSettings();
                break;
            }
        }
    }
}
