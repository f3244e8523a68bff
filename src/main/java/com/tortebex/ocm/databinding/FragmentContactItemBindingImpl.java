/*
 * Binds one contact row. All four views (the RelativeLayout root and three TextViews) are found
 * through binding tags, so no id table is needed. setContact, or setVariable with id 4, stores the
 * contact and raises bit 0x1, while invalidateAll sets 0x2. executeBindings runs when either bit
 * is set: it reads type, number and name from the contact, converts name and number from HTML, and
 * writes all three through TextViewBindingAdapter.
 */
package com.tortebex.ocm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentContactItemBindingImpl extends FragmentContactItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because every view in this layout carries a binding expression and is found by tag
        // rather than by id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentContactItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for four slots: 0 the root and 1 to 3 the name, number and type views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentContactItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the binding tags after mapping leaves each view's tag free for other use.
        this.mboundView0.setTag(null);
        this.tvContactItemName.setTag(null);
        this.tvContactItemNumber.setTag(null);
        this.tvContactItemType.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2, the bit executeBindings treats like a new contact,
                // so the next pass redraws every text.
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
        // Id 4 is the id setContact passes to notifyPropertyChanged. Other ids return false, and a
        // value that is not a Contact throws ClassCastException.
        if (4 == variableId) {
            setContact((com.tortebex.ocm.models.Contact) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContact(@Nullable com.tortebex.ocm.models.Contact Contact) {
        // The contact is stored before bit 0x1 is raised, so the pass that requestRebind schedules
        // reads the new value.
        this.mContact = Contact;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are snapshotted and zeroed under the lock, so a setContact racing with this
        // pass is picked up by the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String contactType = null;
        java.lang.String contactContactNumber = null;
        android.text.Spanned tvContactItemNameAndroidTextHtmlFromHtmlContactContactName = null;
        com.tortebex.ocm.models.Contact contact = mContact;
        java.lang.String contactContactName = null;
        android.text.Spanned tvContactItemNumberAndroidTextHtmlFromHtmlContactContactNumber = null;

        // Mask 0x3 covers both a new contact and a full invalidate. In either case all three
        // values are re-read, because each comes from the one contact.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null contact, type, number and name all stay null and are passed on
                // unchanged to Html.fromHtml and setText.
                if (contact != null) {
                    // read Contact.type
                    contactType = contact.getType();
                    // read Contact.contactNumber
                    contactContactNumber = contact.getContactNumber();
                    // read Contact.contactName
                    contactContactName = contact.getContactName();
                }


                // read android.text.Html.fromHtml(Contact.contactName)
                tvContactItemNameAndroidTextHtmlFromHtmlContactContactName = android.text.Html.fromHtml(contactContactName);
                // read android.text.Html.fromHtml(Contact.contactNumber)
                tvContactItemNumberAndroidTextHtmlFromHtmlContactContactNumber = android.text.Html.fromHtml(contactContactNumber);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Name and number arrive as Spanned from Html.fromHtml, so markup in them is rendered;
            // for example, <b>Ann</b> shows as a bold Ann.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactItemName, tvContactItemNameAndroidTextHtmlFromHtmlContactContactName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactItemNumber, tvContactItemNumberAndroidTextHtmlFromHtmlContactContactNumber);
            // Type goes in as a plain string without HTML conversion, so any markup in it shows
            // literally.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactItemType, contactType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Contact
        flag 1 (0x2L): null
    flag mapping end*/
}
