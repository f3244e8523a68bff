/*
 * Binds one row of the call log list: a marking layout, the date and duration, three groups (from,
 * to and connected) of number, name and description text views, and the layout around the
 * connected group. The static table gives each id a slot, and mapBindings fills a fourteen-slot
 * array from the row's root. The private constructor passes the views to the base binding and
 * keeps the root LinearLayout. No variables are bound, so a rebind only clears the dirty flag.
 */
package com.tortebex.ocm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.R;

public class ListitemCalllogBindingImpl extends ListitemCalllogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 13 go to the row's views; slot 0 is kept for the root LinearLayout.
        sViewsWithIds.put(R.id.layout_call_log_marking, 1);
        sViewsWithIds.put(R.id.tv_call_log_date, 2);
        sViewsWithIds.put(R.id.tv_call_log_duration, 3);
        sViewsWithIds.put(R.id.tv_call_log_from, 4);
        sViewsWithIds.put(R.id.tv_call_log_from_name, 5);
        sViewsWithIds.put(R.id.tv_call_log_from_dsc, 6);
        sViewsWithIds.put(R.id.tv_call_log_to, 7);
        sViewsWithIds.put(R.id.tv_call_log_to_name, 8);
        sViewsWithIds.put(R.id.tv_call_log_to_dsc, 9);
        sViewsWithIds.put(R.id.layout_call_log_connected, 10);
        sViewsWithIds.put(R.id.tv_call_log_connected, 11);
        sViewsWithIds.put(R.id.tv_call_log_connected_name, 12);
        sViewsWithIds.put(R.id.tv_call_log_connected_dsc, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListitemCalllogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root plus the 13 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ListitemCalllogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // layout_call_log_connected sits at 10 and is passed first, and layout_call_log_marking at
        // 1 is passed second. Within each of the from, to and connected groups, the order is
        // number, description, then name, e.g. slots 4, 6, 5 for the from views.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's tag, which the layout carried only so mapBindings could place the
        // root in slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            // Read and reset under the same lock invalidateAll takes, so a concurrent
            // invalidateAll is either consumed by this pass or leaves its flag for the next one.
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
