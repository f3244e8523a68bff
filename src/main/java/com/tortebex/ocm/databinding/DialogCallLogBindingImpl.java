/*
 * Keeps the three call buttons of the call-log dialog in step with an OcCallLog and forwards their
 * clicks to a HistoryCallStartDialog. Setters store the value, set a bit in mDirtyFlags under the
 * lock and request a rebind. executeBindings later takes and clears those bits, and when the
 * contact changed or everything was invalidated it rebuilds each button label and the visibility
 * of buttons 2 and 3. Click listeners are attached once, on the full invalidation from the
 * constructor, and read the current fields at click time. Bit 0x1 marks the contact, 0x2 the
 * dialog and 0x4 everything; higher bits record which null branch each value took.
 */
package com.tortebex.ocm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortebex.ocm.R;
import com.tortebex.ocm.dialog.HistoryCallStartDialog;
import com.tortebex.ocm.models.OcCallLog;

public class DialogCallLogBindingImpl extends DialogCallLogBinding implements com.tortebex.ocm.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the spinner's id to slot 4 of the bindings array; the root and the three buttons
        // have no entry here and are read by the constructor from slots 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.spinner_calllog_out, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;

    /**
     * mapBindings fills a five-slot array: slot 0 is the LinearLayout, slots 1 to 3 the call
     * buttons and slot 4 the spinner.
     */
    public DialogCallLogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogCallLogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable objects are tracked, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[4]
            );
        // Clears the tags on the views taken from slots 0 to 3; setRootTag then tags the root so
        // the binding can be looked up from that view later.
        this.btnCallLogCall1.setTag(null);
        this.btnCallLogCall2.setTag(null);
        this.btnCallLogCall3.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 3);
        mCallback10 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 2);
        mCallback9 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 1);
        // Sets the full-invalidate bit, so the first executeBindings fills every label and
        // attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: any pending contact or dialog bits can be dropped,
                // because 0x4 alone makes executeBindings take every branch.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the all-ones starting value of mDirtyFlags, means a rebind is
        // still owed.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 4 and 6 select the contact and dialog variables, matching the ids passed to
        // notifyPropertyChanged. A value of the wrong type fails the cast with ClassCastException,
        // and any other id returns false and changes nothing.
        boolean variableSet = true;
        if (4 == variableId) {
            setContact((com.tortebex.ocm.models.OcCallLog) variable);
        }
        else if (6 == variableId) {
            setDialog((com.tortebex.ocm.dialog.HistoryCallStartDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContact(@Nullable OcCallLog Contact) {
        this.mContact = Contact;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setDialog(@Nullable HistoryCallStartDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock; a setter that runs while the views are
        // updated sets fresh bits and requests another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The contact is read once here, and every getter below goes through this local, so a
        // concurrent setContact only affects the next pass.
        com.tortebex.ocm.models.OcCallLog contact = mContact;
        // These defaults carry the null-contact case: every label comes out null and buttons 2 and
        // 3 end up hidden.
        java.lang.String contactCallerName = null;
        java.lang.String contactCallerNumber = null;
        java.lang.String contactCallerNameJavaLangString = null;
        java.lang.String contactCallerNameJavaLangStringContactCallerNumberJavaLangString = null;
        java.lang.String contactCallerNameJavaLangObjectNullContactCallerNumberContactCallerNameJavaLangStringContactCallerNumberJavaLangString = null;
        boolean contactCallerNameJavaLangObjectNull = false;
        java.lang.String contactCalleeName = null;
        java.lang.String contactCalleeNumber = null;
        java.lang.String contactCalleeNameJavaLangString = null;
        java.lang.String contactCalleeNameJavaLangStringContactCalleeNumberJavaLangString = null;
        java.lang.String contactCalleeNameJavaLangObjectNullContactCalleeNumberContactCalleeNameJavaLangStringContactCalleeNumberJavaLangString = null;
        boolean contactCalleeNameJavaLangObjectNull = false;
        boolean contactCalleeNumberJavaLangObjectNull = false;
        boolean contactCalleeNameJavaLangObjectNullContactCalleeNumberJavaLangObjectNull = false;
        int contactCalleeNameJavaLangObjectNullContactCalleeNumberJavaLangObjectNullViewGONEViewVISIBLE = 0;
        java.lang.String contactConnectedName = null;
        java.lang.String contactConnectedNumber = null;
        java.lang.String contactConnectedNameJavaLangString = null;
        java.lang.String contactConnectedNameJavaLangStringContactConnectedNumberJavaLangString = null;
        java.lang.String contactConnectedNameJavaLangObjectNullContactConnectedNumberContactConnectedNameJavaLangStringContactConnectedNumberJavaLangString = null;
        boolean contactConnectedNameJavaLangObjectNull = false;
        boolean contactConnectedNumberJavaLangObjectNull = false;
        boolean contactConnectedNameJavaLangObjectNullContactConnectedNumberJavaLangObjectNull = false;
        int contactConnectedNameJavaLangObjectNullContactConnectedNumberJavaLangObjectNullViewGONEViewVISIBLE = 0;

        // Bits 0x1 (contact) and 0x4 (everything) both require new labels; a change to the dialog
        // alone skips all of this work.
        if ((dirtyFlags & 0x5L) != 0) {
                // With a null contact every name stays null, so each label falls back to its
                // number, which is null as well.
                if (contact != null) {
                    // read Contact.callerName
                    contactCallerName = contact.getCallerName();
                    // read Contact.connectedName
                    contactConnectedName = contact.getConnectedName();
                    // read Contact.calleeName
                    contactCalleeName = contact.getCalleeName();
                }

                // read Contact.callerName == null
                contactCallerNameJavaLangObjectNull = (contactCallerName) == (null);
                // read Contact.connectedName == null
                contactConnectedNameJavaLangObjectNull = (contactConnectedName) == (null);
                // read Contact.calleeName == null
                contactCalleeNameJavaLangObjectNull = (contactCalleeName) == (null);
            // Records each name's branch as extra bits: 0x2000 or 0x4000 for the caller, 0x20 and
            // 0x8000 or 0x40 and 0x10000 for the connected party, and 0x8 and 0x80 or 0x10 and
            // 0x100 for the callee. The blocks below use these bits to read numbers and build
            // strings only where a branch needs them.
            if((dirtyFlags & 0x5L) != 0) {
                if(contactCallerNameJavaLangObjectNull) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(contactConnectedNameJavaLangObjectNull) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(contactCalleeNameJavaLangObjectNull) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
            }
        }
        // With a caller name present the label is built in two steps; for example, name "Ann" and
        // number "555" give "Ann (" and then "Ann (555)".
        if ((dirtyFlags & 0x2000L) != 0) {
            // read Contact.callerName + " ("
            contactCallerNameJavaLangString = (contactCallerName) + (" (");
        }
        // 0x6000 covers both caller branches, so the caller number is read on every label rebuild;
        // it becomes the whole label when the name is null.
        if ((dirtyFlags & 0x6000L) != 0) {
                if (contact != null) {
                    // read Contact.callerNumber
                    contactCallerNumber = contact.getCallerNumber();
                }

                if((dirtyFlags & 0x2000L) != 0) {
                    // read Contact.callerName + " (" + Contact.callerNumber + ")"
                    contactCallerNameJavaLangStringContactCallerNumberJavaLangString = (contactCallerNameJavaLangString) + (contactCallerNumber) + (")");
                }
        }
        // Same first step for the callee, run only when the callee name is present (0x8).
        if ((dirtyFlags & 0x8L) != 0) {
            // read Contact.calleeName + " ("
            contactCalleeNameJavaLangString = (contactCalleeName) + (" (");
        }
        // 0x118 combines 0x8, 0x10 and 0x100, which covers both callee branches. The number-null
        // test runs only when the name is null (0x100), since only then does it decide visibility.
        if ((dirtyFlags & 0x118L) != 0) {
                if (contact != null) {
                    // read Contact.calleeNumber
                    contactCalleeNumber = contact.getCalleeNumber();
                }

                if((dirtyFlags & 0x100L) != 0) {
                    // read Contact.calleeNumber == null
                    contactCalleeNumberJavaLangObjectNull = (contactCalleeNumber) == (null);
                }
                if((dirtyFlags & 0x8L) != 0) {
                    // read Contact.calleeName + " (" + Contact.calleeNumber + ")"
                    contactCalleeNameJavaLangStringContactCalleeNumberJavaLangString = (contactCalleeNameJavaLangString) + (contactCalleeNumber) + (")");
                }
        }
        // Same first step for the connected party, run only when its name is present (0x20).
        if ((dirtyFlags & 0x20L) != 0) {
            // read Contact.connectedName + " ("
            contactConnectedNameJavaLangString = (contactConnectedName) + (" (");
        }
        // 0x10060 combines 0x20, 0x40 and 0x10000, covering both connected-party branches just as
        // the callee block does.
        if ((dirtyFlags & 0x10060L) != 0) {
                if (contact != null) {
                    // read Contact.connectedNumber
                    contactConnectedNumber = contact.getConnectedNumber();
                }

                if((dirtyFlags & 0x20L) != 0) {
                    // read Contact.connectedName + " (" + Contact.connectedNumber + ")"
                    contactConnectedNameJavaLangStringContactConnectedNumberJavaLangString = (contactConnectedNameJavaLangString) + (contactConnectedNumber) + (")");
                }
                if((dirtyFlags & 0x10000L) != 0) {
                    // read Contact.connectedNumber == null
                    contactConnectedNumberJavaLangObjectNull = (contactConnectedNumber) == (null);
                }
        }
        // Chooses each label and each hide decision. A null callee name with number "555" gives
        // the label "555" and a visible button. Both null gives a null label and a gone button.
        // Name "Ann" with a null number gives "Ann (null)" and a visible button, because Java
        // string concatenation prints null.
        if ((dirtyFlags & 0x5L) != 0) {
            // without a name only the number is shown
            contactCalleeNameJavaLangObjectNullContactCalleeNumberContactCalleeNameJavaLangStringContactCalleeNumberJavaLangString = contactCalleeNameJavaLangObjectNull ? contactCalleeNumber : contactCalleeNameJavaLangStringContactCalleeNumberJavaLangString;
            contactConnectedNameJavaLangObjectNullContactConnectedNumberContactConnectedNameJavaLangStringContactConnectedNumberJavaLangString = contactConnectedNameJavaLangObjectNull ? contactConnectedNumber : contactConnectedNameJavaLangStringContactConnectedNumberJavaLangString;
            // True only when both name and number are null; a present name keeps the button
            // visible whatever its number.
            contactCalleeNameJavaLangObjectNullContactCalleeNumberJavaLangObjectNull = contactCalleeNameJavaLangObjectNull ? contactCalleeNumberJavaLangObjectNull : false;
            contactCallerNameJavaLangObjectNullContactCallerNumberContactCallerNameJavaLangStringContactCallerNumberJavaLangString = contactCallerNameJavaLangObjectNull ? contactCallerNumber : contactCallerNameJavaLangStringContactCallerNumberJavaLangString;
            contactConnectedNameJavaLangObjectNullContactConnectedNumberJavaLangObjectNull = contactConnectedNameJavaLangObjectNull ? contactConnectedNumberJavaLangObjectNull : false;
            if((dirtyFlags & 0x5L) != 0) {
                if(contactCalleeNameJavaLangObjectNullContactCalleeNumberJavaLangObjectNull) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(contactConnectedNameJavaLangObjectNullContactConnectedNumberJavaLangObjectNull) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // hide the button when neither name nor number is known
            contactCalleeNameJavaLangObjectNullContactCalleeNumberJavaLangObjectNullViewGONEViewVISIBLE = contactCalleeNameJavaLangObjectNullContactCalleeNumberJavaLangObjectNull ? android.view.View.GONE : android.view.View.VISIBLE;
            contactConnectedNameJavaLangObjectNullContactConnectedNumberJavaLangObjectNullViewGONEViewVISIBLE = contactConnectedNameJavaLangObjectNullContactConnectedNumberJavaLangObjectNull ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Button 1 gets only its text here; this class never changes its visibility, so it stays
        // on screen even with a null label.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnCallLogCall1, contactCallerNameJavaLangObjectNullContactCallerNumberContactCallerNameJavaLangStringContactCallerNumberJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnCallLogCall2, contactCalleeNameJavaLangObjectNullContactCalleeNumberContactCalleeNameJavaLangStringContactCalleeNumberJavaLangString);
            this.btnCallLogCall2.setVisibility(contactCalleeNameJavaLangObjectNullContactCalleeNumberJavaLangObjectNullViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnCallLogCall3, contactConnectedNameJavaLangObjectNullContactConnectedNumberContactConnectedNameJavaLangStringContactConnectedNumberJavaLangString);
            this.btnCallLogCall3.setVisibility(contactConnectedNameJavaLangObjectNullContactConnectedNumberJavaLangObjectNullViewGONEViewVISIBLE);
        }
        // Listeners are attached only on full invalidation; they read mContact and mDialog at
        // click time, so later setter calls never need to reattach them.
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnCallLogCall1.setOnClickListener(mCallback9);
            this.btnCallLogCall2.setOnClickListener(mCallback10);
            this.btnCallLogCall3.setOnClickListener(mCallback11);
        }
    }
    // callbacks
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each listener in the constructor: 1 for the caller number, 2
        // for the callee and 3 for the connected number.
        switch(sourceId) {
            // Copies the fields to locals first, so the null checks and the call use the same
            // objects even if a setter runs meanwhile; both booleans are true when their value is
            // present.
            case 1: {
                // localize variables for thread safety
                // Contact != null
                boolean contactJavaLangObjectNull = false;
                // Dialog != null
                boolean dialogJavaLangObjectNull = false;
                // Contact
                com.tortebex.ocm.models.OcCallLog contact = mContact;
                // Dialog
                com.tortebex.ocm.dialog.HistoryCallStartDialog dialog = mDialog;
                // Contact.callerNumber
                java.lang.String contactCallerNumber = null;


                // Contact != null
                contactJavaLangObjectNull = (contact) != (null);
                // Dialog != null
                dialogJavaLangObjectNull = (dialog) != (null);
                // A click with no dialog or no contact does nothing; otherwise the number is
                // passed exactly as the getter returns it, null included.
                if (dialogJavaLangObjectNull) {
                    if(contactJavaLangObjectNull) {



                        contactCallerNumber = contact.getCallerNumber();
                        dialog.startCall(contactCallerNumber);
                    }
                }
                break;
            }
            // Same as case 1, but passes the callee number.
            case 2: {
                // localize variables for thread safety
                // Contact != null
                boolean contactJavaLangObjectNull = false;
                // Dialog != null
                boolean dialogJavaLangObjectNull = false;
                // Contact
                com.tortebex.ocm.models.OcCallLog contact = mContact;
                // Dialog
                com.tortebex.ocm.dialog.HistoryCallStartDialog dialog = mDialog;
                // Contact.calleeNumber
                java.lang.String contactCalleeNumber = null;


                // Contact != null
                contactJavaLangObjectNull = (contact) != (null);
                // Dialog != null
                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {
                    if(contactJavaLangObjectNull) {



                        contactCalleeNumber = contact.getCalleeNumber();
                        dialog.startCall(contactCalleeNumber);
                    }
                }
                break;
            }
            // Same as case 1, but passes the connected number.
            case 3: {
                // localize variables for thread safety
                // Contact != null
                boolean contactJavaLangObjectNull = false;
                // Dialog != null
                boolean dialogJavaLangObjectNull = false;
                // Contact
                com.tortebex.ocm.models.OcCallLog contact = mContact;
                // Dialog
                com.tortebex.ocm.dialog.HistoryCallStartDialog dialog = mDialog;
                // Contact.connectedNumber
                java.lang.String contactConnectedNumber = null;


                // Contact != null
                contactJavaLangObjectNull = (contact) != (null);
                // Dialog != null
                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {
                    if(contactJavaLangObjectNull) {



                        contactConnectedNumber = contact.getConnectedNumber();
                        dialog.startCall(contactConnectedNumber);
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
