/*
 * Binds the call-screen layout to a CallScreen handler. It locates the layout's twenty views once
 * and hands them to the FragmentCallScreenBinding base. It then attaches listener objects to
 * fifteen buttons, and each listener is created with this binding and a numeric source id. When a
 * button is tapped or long-pressed, the matching switch case reads the current handler: keys call
 * addNumber with their character, delete calls removeNumber, contacts calls openContactsScreen,
 * call calls callNumber, and long presses on delete and 0 call onLongClick. Dirty flags guarded by
 * the instance lock decide what executeBindings redoes, and only the full-invalidate bit attaches
 * listeners.
 */
package com.tortebex.ocm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortebex.ocm.R;

/**
 * Each listener object created in the constructor receives this binding plus a source id, and
 * those ids are the cases switched on in _internalCallbackOnClick and
 * _internalCallbackOnLongClick.
 */
public class FragmentCallScreenBindingImpl extends FragmentCallScreenBinding implements com.tortebex.ocm.generated.callback.OnClickListener.Listener, com.tortebex.ocm.generated.callback.OnLongClickListener.Listener {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expression are located by resource id rather than by a binding
        // tag; the value is the slot each one takes in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 16 to 19 follow the fifteen bound buttons (slots 1 to 15) and the root (slot 0),
        // which is why mapBindings is asked for 20 slots.
        sViewsWithIds.put(R.id.spinner_call_screen_out, 16);
        sViewsWithIds.put(R.id.tv_call_screen_permission, 17);
        sViewsWithIds.put(R.id.rv_call_screen_search, 18);
        sViewsWithIds.put(R.id.et_call_screen_number, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Each field's numeric suffix differs from the source id it is built with (mCallback27 carries
     * id 16, mCallback12 carries id 1), so trace a field through the constructor before editing
     * its switch case.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnLongClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnLongClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    /**
     * mapBindings walks the inflated hierarchy into a 20-slot array, and the private constructor
     * then takes the views from that array.
     */
    public FragmentCallScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 0 as the local field count because nothing observable is registered, then casts each
     * slot to the view type expected at that position; a layout whose view types differ from these
     * casts fails here with ClassCastException.
     */
    private FragmentCallScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[13]
            , (android.widget.EditText) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[16]
            , (android.widget.TextView) bindings[17]
            );
        // mapBindings found these views by their binding tags, and clearing the tags leaves each
        // view's tag free once the view is held in a field.
        this.btnCallScreenDelete.setTag(null);
        this.btnDialer0.setTag(null);
        this.btnDialer1.setTag(null);
        this.btnDialer2.setTag(null);
        this.btnDialer3.setTag(null);
        this.btnDialer4.setTag(null);
        this.btnDialer5.setTag(null);
        this.btnDialer6.setTag(null);
        this.btnDialer7.setTag(null);
        this.btnDialer8.setTag(null);
        this.btnDialer9.setTag(null);
        this.btnDialerAsterisk.setTag(null);
        this.btnDialerCall.setTag(null);
        this.btnDialerContacts.setTag(null);
        this.btnDialerHash.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Associates the root with this binding so later lookups of the binding from that root
        // return this instance.
        setRootTag(root);
        // listeners
        mCallback27 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 16);
        // Source ids: 1 delete click, 2 delete long press, 3 to 11 keys 1 to 9, 12 star, 13 key 0,
        // 14 key 0 long press, 15 hash, 16 contacts, 17 call.
        mCallback17 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 6);
        mCallback25 = new com.tortebex.ocm.generated.callback.OnLongClickListener(this, 14);
        mCallback15 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 4);
        mCallback23 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 12);
        mCallback13 = new com.tortebex.ocm.generated.callback.OnLongClickListener(this, 2);
        mCallback21 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 10);
        mCallback19 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 8);
        mCallback20 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 9);
        mCallback16 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 5);
        mCallback28 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 17);
        mCallback14 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 3);
        mCallback26 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 15);
        mCallback12 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 1);
        mCallback24 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 13);
        mCallback22 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 11);
        mCallback18 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 7);
        // Runs after every listener field is assigned, so the rebind it requests never attaches a
        // null listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 instead of OR-ing it in, which replaces the all-ones initial value
                // and also drops a pending 0x1; executeBindings only acts on 0x2, so no work is
                // lost.
                mDirtyFlags = 0x2L;
        }
        // Schedules a pass that ends in executeBindings rather than binding immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with the one in executeBindings so a flag raised while a pass snapshots
        // the flags is either included in that pass or left for the next one.
        synchronized(this) {
            // Bit 0x1 from setDialerClick also counts as pending, even though that bit triggers no
            // view work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 is the same id setDialerClick passes to notifyPropertyChanged. Any other id returns
        // false with nothing changed. A value for id 5 that is not a CallScreen throws
        // ClassCastException at the cast.
        if (5 == variableId) {
            setDialerClick((com.tortebex.ocm.CallScreen) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialerClick(@Nullable com.tortebex.ocm.CallScreen DialerClick) {
        this.mDialerClick = DialerClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        // The requested pass only clears the flags, because executeBindings has no work tied to
        // 0x1.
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
            // The flags are copied and zeroed under the lock, so a setter running during this pass
            // raises its bit for the next pass instead of having it cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tortebex.ocm.CallScreen dialerClick = mDialerClick;

        // Only the full-invalidate bit attaches listeners. Flags of 0x2 from the constructor run
        // this block, while 0x1 alone from setDialerClick skips it.
        if ((dirtyFlags & 0x2L) != 0) {

            // Delete is the only button other than key 0 that gets a long-press listener as well
            // as a click listener.
            this.btnCallScreenDelete.setOnClickListener(mCallback12);
            this.btnCallScreenDelete.setOnLongClickListener(mCallback13);
            this.btnDialer0.setOnClickListener(mCallback24);
            this.btnDialer0.setOnLongClickListener(mCallback25);
            this.btnDialer1.setOnClickListener(mCallback14);
            this.btnDialer2.setOnClickListener(mCallback15);
            this.btnDialer3.setOnClickListener(mCallback16);
            this.btnDialer4.setOnClickListener(mCallback17);
            this.btnDialer5.setOnClickListener(mCallback18);
            this.btnDialer6.setOnClickListener(mCallback19);
            this.btnDialer7.setOnClickListener(mCallback20);
            this.btnDialer8.setOnClickListener(mCallback21);
            this.btnDialer9.setOnClickListener(mCallback22);
            this.btnDialerAsterisk.setOnClickListener(mCallback23);
            this.btnDialerCall.setOnClickListener(mCallback28);
            this.btnDialerContacts.setOnClickListener(mCallback27);
            this.btnDialerHash.setOnClickListener(mCallback26);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // dialerClick
        com.tortebex.ocm.CallScreen dialerClick = mDialerClick;
        // dialerClick != null
        boolean dialerClickJavaLangObjectNull = false;



        switch(sourceId) {
            // Id 12 is the star button (mCallback23).
            case 12: {
                // dialerClick != null
                boolean dialerClickAnd = false;
                // dialerClick
                dialerClick = mDialerClick;
                // dialerClick != null
                dialerClickJavaLangObjectNull = (dialerClick) != (null);
                dialerClickAnd = dialerClickJavaLangObjectNull;
                if (dialerClickAnd) {
                    dialerClick.addNumber("*");
                }
                break;
            }
            case 16: {
                // dialerClick != null
                boolean dialerClickAnd = false;
                // dialerClick
                dialerClick = mDialerClick;
                // dialerClick != null
                dialerClickJavaLangObjectNull = (dialerClick) != (null);
                dialerClickAnd = dialerClickJavaLangObjectNull;
                if (dialerClickAnd) {
                    dialerClick.openContactsScreen();
                }
                break;
            }
            case 5: {
                // dialerClick != null
                boolean dialerClickAnd = false;
                // dialerClick
                dialerClick = mDialerClick;
                // dialerClick != null
                dialerClickJavaLangObjectNull = (dialerClick) != (null);
                dialerClickAnd = dialerClickJavaLangObjectNull;
                if (dialerClickAnd) {
                    dialerClick.addNumber("3");
                }
                break;
            }
            case 7: {
                // dialerClick != null
                boolean dialerClickAnd = false;
                // dialerClick
                dialerClick = mDialerClick;
                // dialerClick != null
                dialerClickJavaLangObjectNull = (dialerClick) != (null);
                dialerClickAnd = dialerClickJavaLangObjectNull;
                if (dialerClickAnd) {
                    dialerClick.addNumber("5");
                }
                break;
            }
            case 15: {
                // dialerClick != null
                boolean dialerClickAnd = false;
                // dialerClick
                dialerClick = mDialerClick;
                // dialerClick != null
                dialerClickJavaLangObjectNull = (dialerClick) != (null);
                dialerClickAnd = dialerClickJavaLangObjectNull;
                if (dialerClickAnd) {
                    dialerClick.addNumber("#");
                }
                break;
            }
            // Id 1 is the delete button's click (mCallback12), which removes a character instead
            // of adding one.
            case 1: {
                // dialerClick != null
                boolean dialerClickAnd = false;
                // dialerClick
                dialerClick = mDialerClick;
                // dialerClick != null
                dialerClickJavaLangObjectNull = (dialerClick) != (null);
                dialerClickAnd = dialerClickJavaLangObjectNull;
                if (dialerClickAnd) {
                    dialerClick.removeNumber();
                }
                break;
            }
            // Id 17 is the call button (mCallback28).
            case 17: {
                // dialerClick != null
                boolean dialerClickAnd = false;
                // dialerClick
                dialerClick = mDialerClick;
                // dialerClick != null
                dialerClickJavaLangObjectNull = (dialerClick) != (null);
                dialerClickAnd = dialerClickJavaLangObjectNull;
                if (dialerClickAnd) {
                    dialerClick.callNumber();
                }
                break;
            }
            case 6: {
                // dialerClick != null
                boolean dialerClickAnd = false;
                // dialerClick
                dialerClick = mDialerClick;
                // dialerClick != null
                dialerClickJavaLangObjectNull = (dialerClick) != (null);
                dialerClickAnd = dialerClickJavaLangObjectNull;
                if (dialerClickAnd) {
                    dialerClick.addNumber("4");
                }
                break;
            }
            case 3: {
                // dialerClick != null
                boolean dialerClickAnd = false;
                // dialerClick
                dialerClick = mDialerClick;
                // dialerClick != null
                dialerClickJavaLangObjectNull = (dialerClick) != (null);
                dialerClickAnd = dialerClickJavaLangObjectNull;
                if (dialerClickAnd) {
                    dialerClick.addNumber("1");
                }
                break;
            }
            case 4: {
                // dialerClick != null
                boolean dialerClickAnd = false;
                // dialerClick
                dialerClick = mDialerClick;
                // dialerClick != null
                dialerClickJavaLangObjectNull = (dialerClick) != (null);
                dialerClickAnd = dialerClickJavaLangObjectNull;
                if (dialerClickAnd) {
                    dialerClick.addNumber("2");
                }
                break;
            }
            case 9: {
                // dialerClick != null
                boolean dialerClickAnd = false;
                // dialerClick
                dialerClick = mDialerClick;
                // dialerClick != null
                dialerClickJavaLangObjectNull = (dialerClick) != (null);
                dialerClickAnd = dialerClickJavaLangObjectNull;
                if (dialerClickAnd) {
                    dialerClick.addNumber("7");
                }
                break;
            }
            case 10: {
                // dialerClick != null
                boolean dialerClickAnd = false;
                // dialerClick
                dialerClick = mDialerClick;
                // dialerClick != null
                dialerClickJavaLangObjectNull = (dialerClick) != (null);
                dialerClickAnd = dialerClickJavaLangObjectNull;
                if (dialerClickAnd) {
                    dialerClick.addNumber("8");
                }
                break;
            }
            case 8: {
                // dialerClick != null
                boolean dialerClickAnd = false;
                // dialerClick
                dialerClick = mDialerClick;
                // dialerClick != null
                dialerClickJavaLangObjectNull = (dialerClick) != (null);
                dialerClickAnd = dialerClickJavaLangObjectNull;
                if (dialerClickAnd) {
                    dialerClick.addNumber("6");
                }
                break;
            }
            case 13: {
                // dialerClick != null
                boolean dialerClickAnd = false;
                // dialerClick
                dialerClick = mDialerClick;
                // dialerClick != null
                dialerClickJavaLangObjectNull = (dialerClick) != (null);
                dialerClickAnd = dialerClickJavaLangObjectNull;
                if (dialerClickAnd) {
                    dialerClick.addNumber("0");
                }
                break;
            }
            case 11: {
                // dialerClick != null
                boolean dialerClickAnd = false;
                // dialerClick
                dialerClick = mDialerClick;
                // dialerClick != null
                dialerClickJavaLangObjectNull = (dialerClick) != (null);
                dialerClickAnd = dialerClickJavaLangObjectNull;
                if (dialerClickAnd) {
                    dialerClick.addNumber("9");
                }
                break;
            }
        }
    }
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // dialerClick
        com.tortebex.ocm.CallScreen dialerClick = mDialerClick;
        // dialerClick != null
        boolean dialerClickJavaLangObjectNull = false;
        // dialerClick.onLongClick(view)
        boolean dialerClickOnLongClickCallbackArg0 = false;


        switch(sourceId) {
            case 14: {
                // dialerClick != null
                boolean dialerClickAnd = false;
                // dialerClick
                dialerClick = mDialerClick;
                // dialerClick != null
                dialerClickJavaLangObjectNull = (dialerClick) != (null);
                dialerClickAnd = dialerClickJavaLangObjectNull;
                if (dialerClickAnd) {
                    // The pressed button is passed through, which lets one onLongClick handler
                    // tell the delete button apart from key 0.
                    dialerClickOnLongClickCallbackArg0 = dialerClick.onLongClick(callbackArg_0);
                    dialerClickAnd = dialerClickOnLongClickCallbackArg0;
                }
                return dialerClickAnd;
            }
            case 2: {
                // dialerClick != null
                boolean dialerClickAnd = false;
                // dialerClick
                dialerClick = mDialerClick;
                // dialerClick != null
                dialerClickJavaLangObjectNull = (dialerClick) != (null);
                dialerClickAnd = dialerClickJavaLangObjectNull;
                if (dialerClickAnd) {
                    dialerClickOnLongClickCallbackArg0 = dialerClick.onLongClick(callbackArg_0);
                    dialerClickAnd = dialerClickOnLongClickCallbackArg0;
                }
                return dialerClickAnd;
            }
        }
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): DialerClick
        flag 1 (0x2L): null
    flag mapping end*/
}
