/*
 * Lists contacts in a RecyclerView and turns a tap on a row into a call to the shared CallScreen
 * listener with that row's contact. The list passed in is held by reference, not copied.
 * getItemCount and onBindViewHolder read that list directly, and each row's data binding receives
 * its Contact.
 */
package com.tortebex.ocm.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tortebex.ocm.CallScreen;
import com.tortebex.ocm.R;
import com.tortebex.ocm.databinding.FragmentContactItemBinding;
import com.tortebex.ocm.models.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of phone contacts; a click on a row hands its contact to the listener.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {

    private List<Contact> contacts;
    private final CallScreen.OnCallScreenListener listener;

    public ContactsAdapter(List<Contact> contacts, CallScreen.OnCallScreenListener listener) {
        this.listener = listener;
        addNewData(contacts);
    }

    /**
     * Replaces the rows; null clears them. The caller notifies the change.
     */
    public void addNewData(List<Contact> contacts) {
        // Null becomes an empty list so getItemCount and onBindViewHolder never meet a null list.
        // A given list is kept as is, so changes to it appear only after the caller notifies the
        // adapter.
        this.contacts = contacts == null ? new ArrayList<>() : contacts;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FragmentContactItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.fragment_contact_item, parent, false);
        return new ContactViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        Contact contact = contacts.get(position);
        holder.binding.setContact(contact);
        // Applies the contact now rather than on the next frame, so a recycled row does not
        // briefly keep showing the previous contact.
        holder.binding.executePendingBindings();
        // The lambda captures this position's contact, and each rebind replaces the row's earlier
        // click listener.
        holder.itemView.setOnClickListener(v -> listener.onContactClick(contact));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Keeps the binding so each bind sets its variable without looking views up again.
     */
    static class ContactViewHolder extends RecyclerView.ViewHolder {
        final FragmentContactItemBinding binding;

        ContactViewHolder(FragmentContactItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
