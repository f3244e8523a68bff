/*
 * Binds the setup screen's views: a description, two text inputs with their layouts, a scan
 * button, and a navigation row with back and forward buttons. The public constructor has
 * mapBindings fill a slot array from the inflated root using the static id table. The private
 * constructor passes the nine views on to the base binding and keeps the root LinearLayout. With
 * no variables, a rebind only sets and clears the dirty flag under the object's lock.
 */
package com.tortebex.ocm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.R;

public class FragmentSetupBindingImpl extends FragmentSetupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_setup_description, 1);
        sViewsWithIds.put(R.id.input_layout_setup_box, 2);
        sViewsWithIds.put(R.id.et_setup_box, 3);
        sViewsWithIds.put(R.id.input_layout_setup_box2, 4);
        sViewsWithIds.put(R.id.et_setup_box2, 5);
        sViewsWithIds.put(R.id.btn_setup_scan, 6);
        sViewsWithIds.put(R.id.ll_setup_navigation, 7);
        sViewsWithIds.put(R.id.btn_setup_back, 8);
        sViewsWithIds.put(R.id.btn_setup_forward, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSetupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at 0 plus the nine ids registered above at 1 through 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSetupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the views in its own parameter order, not slot order, so each
        // cast must read the slot its id was given. For example, btn_setup_back was put at 8, so
        // the first view passed is bindings[8], while tv_setup_description at 1 comes last.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has set every dirty bit by this point; invalidateAll narrows that
        // to the single flag 0x1 and queues the first rebind.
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
