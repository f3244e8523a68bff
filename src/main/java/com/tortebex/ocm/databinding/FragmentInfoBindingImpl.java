/*
 * Binds the info fragment's layout. mapBindings walks the inflated tree into an eleven-slot array,
 * with the root LinearLayout at 0 and the ten views with ids at 1 to 10, as listed in
 * sViewsWithIds. The private constructor reorders those slots into FragmentInfoBinding's
 * alphabetical parameter list. The layout has no variables, so after construction only the dirty
 * flag changes: invalidateAll sets bit 0 and requests a rebind, and executeBindings clears it.
 */
package com.tortebex.ocm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.R;

public class FragmentInfoBindingImpl extends FragmentInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the order of the ids listed here, from 1 for the spinner to 10 for
        // the permissions row; the array size of 11 adds the root.
        sViewsWithIds.put(R.id.spinner_info_user_state, 1);
        sViewsWithIds.put(R.id.iv_info_server_conn, 2);
        sViewsWithIds.put(R.id.iv_info_device_reg, 3);
        sViewsWithIds.put(R.id.pb_info_registration, 4);
        sViewsWithIds.put(R.id.ll_info_sync_calllog_state, 5);
        sViewsWithIds.put(R.id.tv_info_sync_calllog_date, 6);
        sViewsWithIds.put(R.id.ll_info_sync_sms_state, 7);
        sViewsWithIds.put(R.id.tv_info_sync_sms_date, 8);
        sViewsWithIds.put(R.id.progress_info_sync, 9);
        sViewsWithIds.put(R.id.ll_info_permissions, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced: ivInfoDeviceReg is the first parameter and gets slot 3, while ivInfoServerConn
        // gets slot 2. Both are ImageViews, so swapping these two indices would still compile and
        // run but would put each image view in the other's field.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.Spinner) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is set, so the scheduled first pass never finds an unassigned
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // No variables exist; the id is ignored and true is returned.
        boolean variableSet = true;
            return variableSet;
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
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
