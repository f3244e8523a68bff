/*
 * Concrete binding for dialog_add_call_note that finds the root, the note field and the button,
 * and wires the button to the bound HistoryCallNoteDialog. One click listener is created in the
 * constructor and attached during the first executeBindings. On click, _internalCallbackOnClick
 * reads the current mDialog and calls its setCallNote. Dirty bit 0x1 records a new dialog and 0x2
 * a full invalidation. Only the full invalidation attaches the listener, because the listener
 * reads mDialog when clicked instead of capturing it.
 */
package com.tortebex.ocm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.R;

public class DialogAddCallNoteBindingImpl extends DialogAddCallNoteBinding implements com.tortebex.ocm.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only note is looked up by id, at slot 2. The root fills slot 0 and the button fills slot
        // 1, so mapBindings is asked for 3 slots.
        sViewsWithIds.put(R.id.note, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback8;

    public DialogAddCallNoteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogAddCallNoteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[2]
            , (android.widget.Button) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setCallNote.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 1);
        // Must come after mCallback8 is created, because the first executeBindings attaches that
        // listener to the button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the flag that makes executeBindings attach the click listener.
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
        // Id 6 selects setDialog. Any other id is refused by returning false.
        if (6 == variableId) {
            setDialog((com.tortebex.ocm.dialog.HistoryCallNoteDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialog(@Nullable com.tortebex.ocm.dialog.HistoryCallNoteDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 6 is the same id setVariable accepts, so observers are told that the dialog
        // changed.
        notifyPropertyChanged(6);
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
        com.tortebex.ocm.dialog.HistoryCallNoteDialog dialog = mDialog;
        // Example: after the constructor the flags are 0x2, so the listener is attached. A later
        // setDialog sets only 0x1, so the listener is left as it is.
        if ((dirtyFlags & 0x2L) != 0) {

            this.setCallNote.setOnClickListener(mCallback8);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialog
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.tortebex.ocm.dialog.HistoryCallNoteDialog dialog = mDialog;
        // dialog != null
        boolean dialogJavaLangObjectNull = false;



        // sourceId is not checked because the only callback is created with id 1. If no dialog is
        // set, the click does nothing.
        dialogJavaLangObjectNull = (dialog) != (null);
        if (dialogJavaLangObjectNull) {



            dialog.setCallNote();
        }
    }
}
