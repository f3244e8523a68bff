/*
 * Concrete binding for activity_ocm that finds the layout's views once and hands them to
 * ActivityOcmBinding. The static sViewsWithIds table maps each view id to a slot in the array that
 * mapBindings fills, and the private constructor casts each slot to its view type. The layout has
 * no variables or observable fields, so setVariable, onFieldChange and executeBindings have
 * nothing to apply. The dirty flag only records that a rebind was requested.
 */
package com.tortebex.ocm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.R;

public class ActivityOcmBindingImpl extends ActivityOcmBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are indices into the bindings array. Slot 0 holds the root
        // CoordinatorLayout, so the ids take slots 1 through 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_ocm, 1);
        sViewsWithIds.put(R.id.toolbar_ocm, 2);
        sViewsWithIds.put(R.id.pb_ocm_progress, 3);
        sViewsWithIds.put(R.id.tabs_ocm, 4);
        sViewsWithIds.put(R.id.tab_ocm_state, 5);
        sViewsWithIds.put(R.id.tab_ocm_dialer, 6);
        sViewsWithIds.put(R.id.tab_ocm_lines, 7);
        sViewsWithIds.put(R.id.tab_ocm_call_log, 8);
        sViewsWithIds.put(R.id.pager_setup, 9);
        sViewsWithIds.put(R.id.container_ocm, 10);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityOcmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 11 is the root slot plus the ten id slots in sViewsWithIds, so a change to
        // either must keep them matched.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityOcmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. Each slot index must match sViewsWithIds:
        // for example, slot 10 is container_ocm and becomes containerOcm.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[10]
            , (androidx.viewpager.widget.ViewPager) bindings[9]
            , (android.widget.ProgressBar) bindings[3]
            , (com.google.android.material.tabs.TabItem) bindings[8]
            , (com.google.android.material.tabs.TabItem) bindings[6]
            , (com.google.android.material.tabs.TabItem) bindings[7]
            , (com.google.android.material.tabs.TabItem) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // The root's own tag is cleared, then setRootTag marks the root as belonging to this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag, and setting it makes hasPendingBindings return true
                // until executeBindings clears it.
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
        boolean variableSet = true;
            // Returns true for every variableId and stores nothing.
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
            // The flags are read and cleared under the lock. With no bound expressions, nothing
            // further is done with them.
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
