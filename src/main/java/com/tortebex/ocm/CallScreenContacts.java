/*
 * Shows the phone's contacts in a list on the call screen and lets the user start a call to one of
 * them by broadcast. onCreateView inflates the binding, builds the click listener that asks for
 * confirmation in a dialog, and wires the hide button. Each time the fragment is shown,
 * onHiddenChanged runs loadContactFromPhone. That method reads every phone row from the Contacts
 * provider on a background thread, formats and labels each number, then on the UI thread swaps in
 * a new ContactsAdapter built with that listener. The load reads binding and listener, so it
 * relies on onCreateView having run first.
 */
package com.tortebex.ocm;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gun0912.tedpermission.TedPermission;
import com.tortebex.ocm.adapter.ContactsAdapter;
import com.tortebex.ocm.databinding.FragmentCallScreenContactsBinding;
import com.tortebex.ocm.models.Contact;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.BroadcastSender;
import com.tortebex.ocm.util.OcmLog;
import com.tortebex.ocm.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CallScreenContacts extends Fragment {

    private static final String LOG_TAG = CallScreenContacts.class.getSimpleName();

    /**
     * Set in onCreateView and handed to every ContactsAdapter built after a load; a click on a
     * contact reaches it with that Contact.
     */
    private CallScreen.OnCallScreenListener listener;

    private FragmentCallScreenContactsBinding binding;

    /**
     * Replaced as a whole, never edited in place: it becomes an empty list when READ_CONTACTS is
     * denied, otherwise the list filled by the background thread, which the UI-thread block then
     * reads.
     */
    private List<Contact> contactsList;
    /**
     * Rebuilt on each completed load instead of being refreshed in place.
     */
    private ContactsAdapter contactsAdapter;

    public CallScreenContacts() {
    }

    /**
     * Creates new instance of fragment
     */
    public static CallScreenContacts newInstance() {
        // No arguments bundle is set, so the fragment starts with no input.
        CallScreenContacts fragment = new CallScreenContacts();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The last argument is false because the fragment manager attaches the returned root to
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_call_screen_contacts, container, false);

        final Context context = inflater.getContext();

        // The dialog message is the name, a line break, then the phone-number label followed by
        // the number; Cancel has a null listener and only dismisses the dialog.
        listener = contact -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(getString(R.string.dialog_call_via_optimcall))
                    .setMessage(
                            contact.getContactName() + "\n" +
                            getString(R.string.dialog_phonenumber) +
                            contact.getContactNumber())
                    .setPositiveButton(getString(R.string.dialog_call), (dialog, which) -> {
                        OcmLog.d(LOG_TAG, "Call to number %s via OC", contact.getContactNumber());
                        // The call is not placed here; the number goes out in a broadcast through
                        // BroadcastSender.
                        BroadcastSender.sendBroadcastCallViaOcDefault(contact.getContactNumber(), getActivity());
                    }).setNegativeButton(getString(R.string.cancel), null);
            AlertDialog dialog = builder.create();
            dialog.show();
        };

        binding.rvContacts.setLayoutManager(new LinearLayoutManager(context));
        binding.rvContacts.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        binding.btnContactsHide.setOnClickListener(v -> {
            // With READ_CONTACTS denied the button only shows a toast; otherwise it sends
            // address_book_visible as false on the address_book_broadcast action.
            if (TedPermission.isDenied(getActivity(), Manifest.permission.READ_CONTACTS)) {
                OcmLog.i(LOG_TAG, "Permission READ_CONTACTS denied");
                Toast.makeText(getActivity(), R.string.permission_read_contacts_denied, Toast.LENGTH_LONG).show();
                return;
            };

            BroadcastSender.sendBroadcast("address_book_broadcast", "address_book_visible", false, getActivity());
        });

        return binding.getRoot();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Loading is tied to the fragment becoming shown, so each show reloads the list from
        // scratch; hiding does nothing.
        if (!hidden) {
            loadContactFromPhone();
        }
    }

    /**
     * Loads persons contacts from the phone
     */
    private void loadContactFromPhone() {
        // The thread fills this local list, so contactsList changes in one assignment, and only
        // after all rows are read.
        final List<Contact> contacts = new ArrayList<>();

        // Without permission the field gets the empty list, the query is skipped and the adapter
        // is left as it was.
        if (TedPermission.isDenied(getActivity(), Manifest.permission.READ_CONTACTS)) {
            contactsList = contacts;
            return;
        }

        // A failure reading the stored line is logged and ignored so the contacts still load.
        try {
            String storedLastLine = Preferences.getPreferenceAsStr("last_selected_outgoing_phoneline_preference", getActivity());
            binding.tvContactsIdentity.setText(getString(R.string.dialer_identity_number, storedLastLine));
        } catch (Exception ex) {
            OcmLog.e(ex, LOG_TAG, "Cannot get last selected line.");
        }

        // The query runs on its own thread at background priority. The view is touched only from
        // the runOnUiThread block below. The activity is taken now, as the fragment may be detached
        // before the thread ends.
        final Activity activity = getActivity();
        final Thread t = new Thread(() -> {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // No selection is given, so every phone row comes back, sorted by display name in
            // locale-aware order; a contact with two numbers gives two rows.
            Cursor managedCursor = activity.getContentResolver().query(
                    CommonDataKinds.Phone.CONTENT_URI,
                    new String[] { CommonDataKinds.Phone._ID, CommonDataKinds.Phone.DISPLAY_NAME, CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.LABEL },
                    null,
                    null,
                    CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

            try {
                // Labels indexed by the TYPE code of each row.
                String[] phoneTypes = activity.getResources().getStringArray(R.array.phone_types);

                while (managedCursor.moveToNext()) {
                    int iDisplayName = managedCursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME);
                    int iNumber = managedCursor.getColumnIndex(CommonDataKinds.Phone.NUMBER);
                    int iType = managedCursor.getColumnIndex(CommonDataKinds.Phone.TYPE);
                    int iLabel = managedCursor.getColumnIndex(CommonDataKinds.Phone.LABEL);

                    // Rows without a number column are skipped.
                    if (iNumber >= 0) {
                        String phoneNo = StringUtils.formatNumber(managedCursor.getString(iNumber), "CZ");
                        // When formatNumber returns null for this row, the row is dropped.
                        if (phoneNo == null) {
                            continue;
                        }

                        String name = managedCursor.getString(iDisplayName);
                        int typeValue = managedCursor.getInt(iType);

                        String phoneTypeStr;
                        // TYPE_CUSTOM (0) takes the user's own text from LABEL, and every other
                        // code indexes phone_types. For example TYPE_MOBILE (2) gives
                        // phoneTypes[2] when the array has at least three entries, and a code past
                        // the array's end gives an empty string.
                        if (typeValue == CommonDataKinds.Phone.TYPE_CUSTOM) {
                            phoneTypeStr = managedCursor.getString(iLabel);
                        } else if (phoneTypes.length > typeValue) {
                            phoneTypeStr = phoneTypes[typeValue];
                        } else {
                            phoneTypeStr = "";
                        }

                        contacts.add(new Contact(name, phoneNo, phoneTypeStr));
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even if reading a row throws.
                managedCursor.close();
            }

            // Written from the background thread and read in the runnable below.
            this.contactsList = contacts;

            OcmLog.d(LOG_TAG, "Finished loading contacts in the background thread");

            // Update the contacts on the UI thread
            activity.runOnUiThread(() -> {
                // Runs on the UI thread, since the RecyclerView may only be changed there.
                contactsAdapter = new ContactsAdapter(contactsList, listener);
                binding.rvContacts.setAdapter(contactsAdapter);
            });
        });
        t.start();
    }

    public interface OnCallScreenListener {
        void onContactClick(Contact contact);
    }
}
