/*
 * Concrete binding for the lines layout. A static table assigns each view with an id a slot,
 * mapBindings fills an eleven-entry array from the inflated tree, and the constructor passes those
 * slots to the parent's fields. The layout has no variables or expressions, so setVariable,
 * onFieldChange and executeBindings have nothing to apply. The dirty flags only record that a
 * rebind was requested.
 */
package com.tortebex.ocm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.R;

public class FragmentLinesBindingImpl extends FragmentLinesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root FrameLayout and slots 1 to 10 are the views with ids, so the array
        // passed to mapBindings has 11 entries. For example, R.id.btn_lines_use_scenario goes to
        // slot 7, which the constructor casts to ToggleButton and hands over as
        // btnLinesUseScenario.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_lines_no_line_layout, 1);
        sViewsWithIds.put(R.id.layout_lines_main, 2);
        sViewsWithIds.put(R.id.spinner_lines_select, 3);
        sViewsWithIds.put(R.id.btn_lines_call_extension, 4);
        sViewsWithIds.put(R.id.btn_lines_call_mobile, 5);
        sViewsWithIds.put(R.id.btn_lines_use_status, 6);
        sViewsWithIds.put(R.id.btn_lines_use_scenario, 7);
        sViewsWithIds.put(R.id.card_lines_scenario, 8);
        sViewsWithIds.put(R.id.tv_lines_selected_scenario, 9);
        sViewsWithIds.put(R.id.tv_lines_scenario_behavior_description, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentLinesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and puts each view in the slot its id maps to. It runs
        // before the private constructor so the views exist when the parent's final fields are
        // set.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentLinesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ToggleButton) bindings[4]
            , (android.widget.ToggleButton) bindings[5]
            , (android.widget.ToggleButton) bindings[7]
            , (android.widget.ToggleButton) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            );
        // Clearing the root's tag removes the marker mapBindings read. setRootTag then stores this
        // binding on root, so DataBindingUtil can find the binding from the view.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only flag. Setting it replaces the all-ones start value and marks
                // everything stale before a rebind is requested.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag, including the all-ones start value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as set, since there is no variable to store.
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
            // The flags are read and cleared under the lock, so a request that arrives during this
            // pass sets them again for the next pass. Nothing is applied to the views here.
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
