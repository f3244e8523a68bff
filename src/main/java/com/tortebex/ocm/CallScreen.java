/*
 * A dial-pad fragment: key presses edit a number field, and once it holds three or more characters
 * the phone's contacts are searched for a match. A contact matches when the typed digits appear in
 * its number, or when the digits, read through a keypad letter map, spell part of a word in its
 * name. Matches are wrapped in font tags and shown in a RecyclerView through ContactsAdapter. A
 * spinner of outgoing lines is rebuilt from AvailableLines parcels received on a local broadcast,
 * and the chosen line is saved in preferences. callNumber then dials through the system phone app
 * or sends a call broadcast. Contacts load on a background thread, and the receiver is registered
 * in onResume and update and unregistered in onPause.
 */
package com.tortebex.ocm;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gun0912.tedpermission.TedPermission;
import com.tortebex.ocm.adapter.ContactsAdapter;
import com.tortebex.ocm.databinding.FragmentCallScreenBinding;
import com.tortebex.ocm.http.HttpService;
import com.tortebex.ocm.models.AvailableLines;
import com.tortebex.ocm.models.Contact;
import com.tortebex.ocm.models.Identification;
import com.tortebex.ocm.models.Identifications;
import com.tortebex.ocm.models.PhoneLine;
import com.tortebex.ocm.models.PhoneLines;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.BroadcastSender;
import com.tortebex.ocm.util.OcmLog;
import com.tortebex.ocm.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment containing dialpad, lines/identification numbers and search menu.
 */
public class CallScreen extends Fragment {

    /**
     * Maps each keypad digit 2 to 9 to the letters that generateRegex turns into one regex
     * character class. Digits with no entry (0, 1, *, #, +) add nothing to the name pattern.
     */
    private static final HashMap<Character, String> digitAlphabetMap;

    static    {
        digitAlphabetMap = new HashMap<>(8);
        digitAlphabetMap.put('2', "a\u00E1\u00E4bc\u010D");
        digitAlphabetMap.put('3', "d\u010Fe\u011B\u00E9f");
        digitAlphabetMap.put('4', "ghi\u00ED");
        digitAlphabetMap.put('5', "jkl\u013E");
        digitAlphabetMap.put('6', "mn\u0148o\u00F3\u00F4");
        digitAlphabetMap.put('7', "pqr\u0159\u0155s\u0161");
        digitAlphabetMap.put('8', "t\u0165u\u00FA\u016Fv");
        digitAlphabetMap.put('9', "wxy\u00FDz\u017E");
    }

    private static final String LOG_TAG = CallScreen.class.getSimpleName();
    /**
     * Action name that updateReceiver listens for on the LocalBroadcastManager; an intent may
     * carry an AvailableLines parcel under the "Identification" extra.
     */
    public static final String LINES_UPDATE = "call_screen_lines_update";
    /**
     * Guards against registering updateReceiver twice; it is set by registerBroadcastListener and
     * cleared in onPause.
     */
    private boolean broadcastRegistered;
    private Context context;
    private FragmentCallScreenBinding binding;
    /**
     * Mirrors the text of the number field after each keypad edit or click-to-call fill.
     */
    private String diallerNumber;
    /**
     * Fills the number field with the clicked contact's plain number and puts the caret at its
     * end.
     */
    private OnCallScreenListener listener;
    // Call when lines/identifications are updated.
    protected OnLinesUpdated onLineUpdateCallback = null;
    private ContactsAdapter contactsAdapter;
    /**
     * Latest parcel from the broadcast; the phone line and identification models below are taken
     * from it.
     */
    private AvailableLines availableLinesModel;
    private PhoneLines phoneLinesModel;
    private Identifications identificationsModel;
    /**
     * Contacts read from the phone, index-aligned with contactNames; both are replaced together on
     * the main thread once loading ends.
     */
    private List<Contact> contactsList;
    /**
     * Spinner entries. After linesUpdate, index 0 is the "this phone" string and any line or
     * identification numbers follow it.
     */
    private ArrayList<String> lines;
    private List<String> contactNames;
    //Index of the last selected outgoing line
    private Integer lastLineSelected = null;
    //If call was made by click to call
    private boolean clickToCall = false;

    public static CallScreen newInstance() {
        return new CallScreen();
    }

    /**
     * The callback is one-shot: linesUpdate calls it once and then clears it, so it must be set
     * again for each later update.
     */
    public void setOnLineUpdateCallback(OnLinesUpdated callback) {
        this.onLineUpdateCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Contacts are loaded here, before any view exists. Binding is still null, so
        // loadContactFromPhone skips the permission views and only sets the lists.
        context = getActivity();
        clickToCall = false;
        lines = new ArrayList<>();
        contactNames = new ArrayList<>();
        loadContactFromPhone(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_call_screen, container, false);
        // Registers this fragment as the click handler for the layout's data binding, which routes
        // dial-pad clicks to addNumber, removeNumber, callNumber and the other public methods.
        binding.setDialerClick(this);
        View view = inflater.inflate(R.layout.fragment_call_screen, container, false);
        diallerNumber = "";
        Context contactsContext = view.getContext();

        listener = (Contact contact) -> {
            binding.etCallScreenNumber.setText(contact.getContactNumberWithoutColor());
            binding.etCallScreenNumber.setSelection(binding.etCallScreenNumber.getText().toString().length());
        };

        // The system keyboard is kept from opening on focus because the on-screen dial pad
        // supplies the input; older versions only make the text selectable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.etCallScreenNumber.setShowSoftInputOnFocus(false);
        } else {
            binding.etCallScreenNumber.setTextIsSelectable(true);
        }

        // The first matching list is built from the current field text; if the field is empty,
        // getPartialMatchContacts returns an empty list.
        List<Contact> matchingContacts = getPartialMatchContacts(binding.etCallScreenNumber.getText().toString());
        contactsAdapter = new ContactsAdapter(matchingContacts, listener);
        binding.rvCallScreenSearch.setLayoutManager(new LinearLayoutManager(contactsContext));
        binding.rvCallScreenSearch.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        binding.rvCallScreenSearch.setAdapter(contactsAdapter);

        //Set span for each key ID + TEXT, each has different size and colour
        setSpan(binding.btnDialer0, "0", "+   ");
        setSpan(binding.btnDialer1, "1", "    ");
        setSpan(binding.btnDialer2, "2", "ABC ");
        setSpan(binding.btnDialer3, "3", "DEF ");
        setSpan(binding.btnDialer4, "4", "GHI ");
        setSpan(binding.btnDialer5, "5", "JKL ");
        setSpan(binding.btnDialer6, "6", "MNO ");
        setSpan(binding.btnDialer7, "7", "PQRS");
        setSpan(binding.btnDialer8, "8", "TUV ");
        setSpan(binding.btnDialer9, "9", "WXYZ");

        return binding.getRoot();
    }

    /**
     * Builds the key label "id text", with the digit at 21 dp and the space plus letters at 13 dp
     * in grey. For example, "2" and "ABC " give "2 ABC ": the digit spans 0..1 and the rest spans
     * 1..6. The letter texts are padded to four characters so every key has the same label length.
     */
    private void setSpan(Button btn, String id, String text) {
        int idLength = id.length();
        int textLength = text.length();
        Spannable spannable = new SpannableString(id + " " + text);

        // The true flag makes the size density-independent (dip) rather than pixels.
        spannable.setSpan(new AbsoluteSizeSpan(21, true), 0, idLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(13, true), idLength, idLength + textLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(0xFF888888), idLength, idLength + textLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        btn.setText(spannable);
    }

    /**
     * Check if permission of contact list is given
     * @param context testing context
     */
    private void checkContactPermission(Context context) {
        // The permission views may be absent from the layout, in which case the check does
        // nothing.
        if (binding.tvCallScreenPermission == null || binding.btnDialerContacts == null) {
            return;
        }

        // When READ_CONTACTS is denied, the notice is shown and the contacts button is disabled.
        // Otherwise the notice is hidden and the button re-enabled, so a permission granted later
        // takes effect on the next resume.
        if (TedPermission.isDenied(context, Manifest.permission.READ_CONTACTS)) {
            binding.tvCallScreenPermission.setVisibility(View.VISIBLE);
            binding.btnDialerContacts.setEnabled(false);
        } else {
            binding.tvCallScreenPermission.setVisibility(View.GONE);
            binding.btnDialerContacts.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBroadcastListener();
        checkContactPermission(getContext());
        // The spinner listener is reattached on every resume; linesUpdate attaches it again each
        // time it runs.
        if (binding.spinnerCallScreenOut != null) {
            linesAdapterInit();
        }
    }

    private void linesAdapterInit() {
        // Selecting a line other than "this phone" saves its number as the preferred outgoing line
        // and rebuilds the spinner. Choosing "this phone" only clears the click-to-call flag and
        // is not saved.
        binding.spinnerCallScreenOut.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Re-selecting the current index returns early. linesUpdate sets lastLineSelected
                // before calling setSelection, so the selection event it causes sees the same
                // index and does not start another rebuild.
                if (lastLineSelected != null && lastLineSelected == position) {
                    return;
                }
                lastLineSelected = position;
                if (binding.spinnerCallScreenOut.getSelectedItem().toString().equals(getString(R.string.calllog_this_phone))) {
                    clickToCall = false;
                } else {
                    try {
                        // Position indexes the lines list, which backs the spinner adapter, so the
                        // item here is the line number shown at that position.
                        String selectedLine = lines.get(lastLineSelected);
                        OcmLog.d(LOG_TAG, "Selected line %s", selectedLine);
                        Preferences.editPreferenceString("last_selected_outgoing_phoneline_preference", selectedLine, getActivity());
                    } catch (Exception e) {
                        OcmLog.e(e, LOG_TAG, "Cannot set last selected line.");
                    }
                    linesUpdate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private boolean canUseIdentificationsModel() {
        // True only if an identification list exists and has at least one entry; linesUpdate
        // prefers identifications over phone lines when both are usable.
        return (identificationsModel != null && identificationsModel.getIdentifications() != null && !identificationsModel.getIdentifications().isEmpty());
    }

    private boolean canUsePhoneModel() {
        // True only if a phone line list exists and has at least one entry.
        return (phoneLinesModel != null && phoneLinesModel.getPhoneLines() != null && !phoneLinesModel.getPhoneLines().isEmpty());
    }

    /**
     * Fill selected contact in number field and switch outgoing line to this phone
     * @param number number to fill in
     */
    public void clickToCallReceive(String number) {
        // Does nothing until the view is created, since binding is set only in onCreateView.
        if (binding != null && binding.etCallScreenNumber != null) {
            binding.etCallScreenNumber.setText(number);
            binding.etCallScreenNumber.setSelection(binding.etCallScreenNumber.getText().length());
            diallerNumber = number;
            matchDialNumber();
            //Switch to thisPhone
            binding.spinnerCallScreenOut.setSelection(0);
            // Makes the next linesUpdate select index 0 instead of the saved line; linesUpdate
            // clears the flag after using it.
            clickToCall = true;
        }
    }

    private void registerBroadcastListener() {
        // Both onResume and update call this, so the flag keeps a second registration from
        // happening.
        if (broadcastRegistered)
            return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LINES_UPDATE);
        LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, intentFilter);
        OcmLog.d(LOG_TAG, "Broadcast receiver registered");
        broadcastRegistered = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is removed on every pause, so broadcasts sent while paused are not handled
        // unless update registers it again.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
        broadcastRegistered = false;
        OcmLog.d(LOG_TAG, "Broadcast receiver unregistered");
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without the extra still trigger linesUpdate, which rebuilds the spinner from
            // the models already held.
            if (intent.hasExtra("Identification")) {
                availableLinesModel = intent.getExtras().getParcelable("Identification");
                if (availableLinesModel != null) {
                    phoneLinesModel = availableLinesModel.getPhoneLines();
                    identificationsModel = availableLinesModel.getIdentifications();
                    OcmLog.d(LOG_TAG, "Received update identifications: " + identificationsModel.toString());
                    OcmLog.d(LOG_TAG, "Received update availableLines: " + phoneLinesModel.toString());
                } else {
                    OcmLog.e(LOG_TAG, "Received available lines == null");
                }
                // The permission state is refreshed with each lines update, because the contacts
                // button and notice depend on it.
                checkContactPermission(getContext());
            }
            linesUpdate();
        }
    };

    private void linesUpdate() {
        // Prepare data for spinner adapter
        if (binding.spinnerCallScreenOut != null) {
            linesAdapterInit();
        }
        // The list is cleared and the adapter is built on it; entries are added below before the
        // adapter is set on the spinner.
        lines.clear();
        ArrayAdapter<String> spinnerArrayAdapter
                = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, lines);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // With no usable identifications or phone lines, the spinner shows only "this phone" and
        // no saved selection is read or written.
        if (!(canUseIdentificationsModel() || canUsePhoneModel())){
            lines.add(getString(R.string.calllog_this_phone));
            binding.spinnerCallScreenOut.setAdapter(spinnerArrayAdapter);
        } else {
            String selectedLine = null;
            try {
                // The saved preference is the line number string last chosen, so it is matched by
                // value, not by index.
                selectedLine = Preferences.getPreferenceAsStr("last_selected_outgoing_phoneline_preference", getActivity());
            } catch (Exception e) {
                OcmLog.e(e, LOG_TAG, "Cannot get last selected line.");
            }

            if (canUseIdentificationsModel()) {
                for (Identification identification : identificationsModel.getIdentifications()) {
                    lines.add(identification.getPhoneNumber());
                }
            } else {
                for (PhoneLine line : phoneLinesModel.getPhoneLines()) {
                    lines.add(line.getPhoneNumber());
                }
            }
            // "This phone" is put at index 0 after the numbers are added, so saved numbers keep
            // their place relative to each other. For example, numbers A and B become ["this
            // phone", A, B].
            lines.add(0, getString(R.string.calllog_this_phone));
            // If the saved number is no longer offered, indexOf gives -1, which becomes null and
            // falls through to selecting and saving index 0.
            lastLineSelected = lines.indexOf(selectedLine);
            if (lastLineSelected == -1)
                lastLineSelected = null;
            binding.spinnerCallScreenOut.setAdapter(spinnerArrayAdapter);

            // A pending click-to-call overrides the saved line and forces "this phone".
            if (clickToCall) {
                lastLineSelected = 0;
                clickToCall = false;
            }
            if (lastLineSelected != null && lastLineSelected < lines.size()) {
                binding.spinnerCallScreenOut.setSelection(lastLineSelected);
            } else {
                // Falls back to the first entry ("this phone") and stores it as the preferred
                // line, so the next rebuild finds it by value.
                lastLineSelected = 0;
                try {
                    String newLine = lines.get(lastLineSelected);
                    Preferences.editPreferenceString("last_selected_outgoing_phoneline_preference", newLine, getActivity());
                } catch (Exception e) {
                    OcmLog.e(e, LOG_TAG, "Cannot set last selected line.");
                }
                binding.spinnerCallScreenOut.setSelection(0);
            }
        }
        // The callback runs after the spinner has its adapter and selection and is cleared right
        // after, so it fires at most once per registration.
        if (onLineUpdateCallback != null) {
            onLineUpdateCallback.onLinesUpdate();
            onLineUpdateCallback = null;
        }
    }


    /**
     * Requests fresh line data by queuing the "action_get_lines" work on HttpService and makes
     * sure the receiver is listening for LINES_UPDATE. It also reloads contacts and reruns the
     * search; that rerun sees the old contacts, because the reload finishes later on another
     * thread.
     */
    public void update(Context context) {
        OcmLog.d(LOG_TAG, "Update requested");
        clickToCall = false;
        registerBroadcastListener();
        Intent serviceIntent = new Intent(context, HttpService.class);
        serviceIntent.setAction("action_get_lines");
        HttpService.enqueueWork(context, serviceIntent);
        loadContactFromPhone(context);
        matchDialNumber();
    }

    /**
     * A long press on delete clears everything before the caret, and a long press on 0 inserts
     * "+". Returning true consumes the event; other views return false so their normal handling
     * goes on.
     */
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call_screen_delete:
                clearNumber();
                return true;

            case R.id.btn_dialer_0:
                addNumber("+");
                return true;

            default:
                // Do nothing
                return false;
        }
    }

    private void matchDialNumber() {
        if (binding == null || binding.etCallScreenNumber == null) {
            return;
        }
        // Fewer than three characters empties the result list, so very short input does not match
        // most contacts.
        if (binding.etCallScreenNumber.getText().length() >= 3) {
            List<Contact> matchingContacts = getPartialMatchContacts(binding.etCallScreenNumber.getText().toString());
            ((ContactsAdapter)binding.rvCallScreenSearch.getAdapter()).addNewData(matchingContacts);
            binding.rvCallScreenSearch.getAdapter().notifyDataSetChanged();
        } else {
            ((ContactsAdapter)binding.rvCallScreenSearch.getAdapter()).addNewData(null);
            binding.rvCallScreenSearch.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Get all contacts matching number
     * @param contactNumber number to match
     * @return list of matching contacts
     */
    private List<Contact> getPartialMatchContacts(String contactNumber) {
        // The name pattern is compiled before the checks below, so it is built even when the
        // method returns early.
        Pattern pattern = Pattern.compile(generateRegex(contactNumber), Pattern.CASE_INSENSITIVE);
        List<Contact> matchingContacts = new ArrayList<>();

        // Check if contact list is loaded
        if (contactsList == null) {
            OcmLog.w(LOG_TAG, "No contacts loaded");
            return matchingContacts;
        }

        // An empty search returns no contacts, even though the generated patterns would match any
        // string.
        if (contactNumber.isEmpty()) {
            return matchingContacts;
        }

        // Check number through loaded contacts
        for (int i = 0; i < contactsList.size(); i++) {
            // contactNames is read with the index of contactsList; the lists line up because
            // loadContactFromPhone fills and publishes them together.
            String contactName = contactNames.get(i);
            if (contactName != null) {
                // The returned number differs from the stored one only when the typed digits occur
                // in it. The else branch relies on this to detect a number match.
                String contactFormattedNumber = highlightNumberPartial(contactNumber, contactsList.get(i).getContactNumber());
                StringBuffer sb = new StringBuffer(contactName.length());
                Matcher matcher = pattern.matcher(contactName);

                // Check if searched number is valid (no 0, 1, *, # or + sign)
                if (searchStringValid(contactNumber) && matcher.find()) {
                    Contact matchContact = new Contact(contactsList.get(i));

                    // Surrounds each substring of original string that matches the pattern with the replacement.
                    String pre = matcher.group(1);
                    String match = matcher.group(2);
                    String post = matcher.group(3);
                    // The colour argument is printed as six hex digits, so the tag reads
                    // color='#FFFFFF'.
                    String replacement = String.format("%s<font color='#%06X'>%s</font>%s", pre , 0xFFFFFF, match, post);
                    // quoteReplacement keeps characters such as $ or \ in a contact name from
                    // being read as group references.
                    matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));

                    // Reaches the end, and just appends the rest unmatched part of matcher string
                    matcher.appendTail(sb);
                    matchContact.setContactName(sb.toString());
                    matchContact.setContactNumber(contactFormattedNumber);
                    matchingContacts.add(matchContact);
                } else if (!contactFormattedNumber.equals(contactsList.get(i).getContactNumber())) {
                    // Partial match were found, highlight it
                    Contact matchContact = new Contact(contactsList.get(i));
                    matchContact.setContactNumber(contactFormattedNumber);
                    matchingContacts.add(matchContact);
                }
            }
        }
        OcmLog.d(LOG_TAG, "Matched %d contact(s)", matchingContacts.size());

        return matchingContacts;
    }

    /**
     * Surround matches of searched number with <font> tag
     * @param search searched digits
     * @param number contact number
     * @return number with the match highlighted
     */
    private String highlightNumberPartial(String search, String number) {
        // The greedy first group places the highlight on the last spot in the number where the
        // digits occur. The \s* after each digit lets the search skip spaces; for example, "07"
        // matches "0 7" in a formatted number.
        Pattern pattern = Pattern.compile(generatePhoneNumberRegex(search));
        StringBuffer sb = new StringBuffer(number.length());
        Matcher matcher = pattern.matcher(number);

        if (matcher.find()) {
            // Surrounds each substring of original string that matches the pattern with the replacement.
            String pre = matcher.group(1);
            String match = matcher.group(2);
            String post = matcher.group(3);
            String replacement = String.format("%s<font color='#%06X'>%s</font>%s", pre , 0xFFFFFF, match, post);
            matcher.appendReplacement(sb, replacement);

            // Reaches the end, and just appends the rest unmatched part of matcher string.
            matcher.appendTail(sb);
        } else {
            // Without a match the number is returned unchanged, and the caller treats this
            // equality as "no number match".
            sb.append(number);
        }

        return sb.toString();
    }

    /**
     * Load all contacts from the phone
     * @param ctx context from where it is called
     */
    private void loadContactFromPhone(final Context ctx) {

        // On an early return this empty list becomes contactsList, so searches find nothing
        // instead of reading a missing list.
        final List<Contact> tempList = new ArrayList<>();

        // Check if permission was given and if it wasnt show information in screen
        if (TedPermission.isDenied(ctx, Manifest.permission.READ_CONTACTS)) {
            if (binding != null && binding.tvCallScreenPermission != null && binding.btnDialerContacts != null) {
               binding.tvCallScreenPermission.setVisibility(View.VISIBLE);
               binding.btnDialerContacts.setEnabled(false);
            }
            contactsList = tempList;
            return;
        }

        // Check lifecycle to prevent crash from fragment manager. A fragment still in onCreate is
        // INITIALIZED, so only a destroyed one is skipped.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            OcmLog.d(LOG_TAG, "Lifecycle state %s, ignore loadContactsFromPhone", getLifecycle().getCurrentState().toString());
            contactsList = tempList;
            return;
        }

        // The contacts query runs on a background thread; results only reach the fragment through
        // the main looper block below, which needs no activity, as the fragment may be detached by
        // then.
        Thread thread = new Thread(() -> {
            // The thread runs at background priority so the contacts query competes less with UI
            // work.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // Names are collected alongside the contacts so both lists stay index-aligned
            final List<String> tempNames = new ArrayList<>();
            Cursor managedCursor = ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
            String[] phoneTypes = ctx.getResources().getStringArray(R.array.phone_types);

            // Each cursor row is one phone number, so a contact with several numbers yields
            // several Contact entries with the same name.
            while (managedCursor.moveToNext()) {
                int nameIndex = managedCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                int numberIndex = managedCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int typeIndex = managedCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                int labelIndex = managedCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL);

                // Rows with no NUMBER column index are skipped; numbers that
                // StringUtils.formatNumber rejects with null are skipped below.
                if (numberIndex >= 0) {
                    String number = StringUtils.formatNumber(managedCursor.getString(numberIndex), "CZ");
                    if (number == null) {
                        // Single contact number is invalid
                        continue;
                    }
                    String name = managedCursor.getString(nameIndex);
                    int type = managedCursor.getInt(typeIndex);
                    String phoneType = "";

                    // The custom phone type has its text in the LABEL column; other types index
                    // into R.array.phone_types, and a type past the end of that array leaves an
                    // empty label.
                    if (type == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) {
                        phoneType = managedCursor.getString(labelIndex);
                    } else if (phoneTypes.length > type) {
                        phoneType = phoneTypes[type];
                    }

                    tempList.add(new Contact(name, number, phoneType));
                    tempNames.add(name);
                }
            }
            // The cursor is closed only after the loop finishes.
            managedCursor.close();

            new Handler(Looper.getMainLooper()).post(() -> {
                // Contact sync finished
                contactNames = tempNames;
                contactsList = tempList;
            });
        });

        thread.start();
    }

    /**
     * Generate regex pattern to match all contacts containing this pattern
     * @param digits dialled digits
     * @return regex pattern
     */
    private String generateRegex(String digits) {
        StringBuilder regex = new StringBuilder();
        // Builds "(.*\b)(" then one bracketed class per mapped digit, then ")(.*)". For example,
        // "23" gives the class of letters for 2 followed by the class for 3, so the pair must
        // start at a word boundary. \b makes the match begin at a word start.
        regex.append("(.*\\b)(");
        for (int i = 0; i < digits.length(); i++) {
            String characters = digitAlphabetMap.get(digits.charAt(i));
            if (characters == null || characters.equals("")) {
                continue;
            }
            regex.append("[");
            regex.append(characters);
            regex.append("]");
        }
        regex.append(")(.*)");

        return regex.toString();
    }

    private String generatePhoneNumberRegex(String number) {
        StringBuilder regex = new StringBuilder();
        // Each digit is followed by \s*, and + and * are escaped. For example, "+42" gives
        // "(.*)(\+4\s*2\s*)(.*)". A + or * gets no \s* after it.
        regex.append("(.*)(");
        for (int i = 0; i < number.length(); i++) {
            if (number.charAt(i) == '+') {
                regex.append("\\+");
            } else if (number.charAt(i) == '*') {
                regex.append("\\*");
            } else {
                regex.append(number.charAt(i));
                regex.append("\\s*");
            }
        }
        regex.append(")(.*)");

        return regex.toString();
    }

    /**
     * Check if search string is valid and it is not trying to find mobile number
     * @param searchString string to check
     * @return false if invalid, true if not
     */
    private boolean searchStringValid(String searchString) {
        /* We are looking for letters in contact names, i.e. digits only.
         * Return false if searchString contains digits belonging to mobile number:
         * 0 - Carrier code always starts with zero
         * 1 - Countries code
         * *, # - special numbers associated with carrier
         * + - Always starts with +, therefore we are looking for contact name only if we haven't found number already.
         * */
        String forbiddenStrings[] = {"0", "1", "*", "#", "+"};
        for (String s : forbiddenStrings) {
            if (searchString.contains(s)) {
                return false;
            }
        }
        return true;
    }

    public void addNumber(String value) {
        // Each key press gives a 28 ms vibration.
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(28);

        // Negative selection indexes (no caret) become 0. min and max order the range, because a
        // selection made backwards has start after end. The typed value replaces the selected
        // text, or is inserted at the caret.
        int beginPosition = Math.max(binding.etCallScreenNumber.getSelectionStart(), 0);
        int endPosition =  Math.max(binding.etCallScreenNumber.getSelectionEnd(), 0);
        binding.etCallScreenNumber.getText().replace(Math.min(beginPosition, endPosition), Math.max(beginPosition, endPosition), value, 0, value.length());
        diallerNumber = binding.etCallScreenNumber.getText().toString();
        matchDialNumber();
    }

    public void removeNumber() {
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(28);

        // With the caret at p this deletes the character at p-1; at p = 0 the range is 0..0 and
        // nothing is removed. A selected range is deleted alone.
        int selectionStart = binding.etCallScreenNumber.getSelectionStart();
        int beginPosition = Math.max(selectionStart - (selectionStart == binding.etCallScreenNumber.getSelectionEnd() ? 1 : 0), 0);
        int endPosition =  Math.max(binding.etCallScreenNumber.getSelectionEnd(), 0);
        String value = "";
        binding.etCallScreenNumber.getText().replace(Math.min(beginPosition, endPosition), Math.max(beginPosition, endPosition), value, 0, value.length());
        // The mirror and the search are refreshed after every deletion, as in addNumber.
        diallerNumber = binding.etCallScreenNumber.getText().toString();
        matchDialNumber();
    }

    public void clearNumber() {
        int position = 0;
        int beginPosition = Math.max(binding.etCallScreenNumber.getSelectionStart(), 0);
        String value = "";
        // Deletes from the start of the field to the caret. For example, with "12345" and the
        // caret at 3, "123" is removed and "45" is left. With no caret the range is 0..0 and
        // nothing changes.
        binding.etCallScreenNumber.getText().replace(Math.min(position, beginPosition), Math.max(position, beginPosition), value, 0, value.length());
        diallerNumber = binding.etCallScreenNumber.getText().toString();

        if (diallerNumber.length() < 3) {
            ((ContactsAdapter)binding.rvCallScreenSearch.getAdapter()).addNewData(null);
            binding.rvCallScreenSearch.getAdapter().notifyDataSetChanged();
        }

        matchDialNumber();
    }

    public void callNumber() {
        // Stops with a toast on an empty field, before any line check.
        if (binding.etCallScreenNumber.getText().toString().isEmpty()) {
            // Phone number is empty
            Toast.makeText(getActivity(), getString(R.string.call_screen_number_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        // A null selection means the spinner has no entries yet, so no outgoing line can be
        // chosen.
        if (binding.spinnerCallScreenOut.getSelectedItem() == null) {
            // Identification number is empty
            Toast.makeText(getActivity(), getString(R.string.call_screen_out_identification_number_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if (binding.spinnerCallScreenOut.getSelectedItem().toString().equals(getString(R.string.calllog_this_phone))) {
            // Call <number> using android phone
            OcmLog.d(LOG_TAG, "Call to %s using this phone", binding.etCallScreenNumber.getText());
            // ACTION_CALL dials directly without a confirmation screen and needs the CALL_PHONE
            // permission at runtime. NEW_TASK lets it start from the stored context.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.fromParts("tel", binding.etCallScreenNumber.getText().toString(), null));
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(callIntent);
        } else {
            // Call using the OC app
            BroadcastSender.sendBroadcastCallViaOcDefault(binding.etCallScreenNumber.getText().toString(), getActivity());
            // Hide address book
            BroadcastSender.sendBroadcast("address_book_broadcast", "address_book_visible", false, getActivity());
            OcmLog.d(LOG_TAG, "Call to %s using OC", binding.etCallScreenNumber.getText());
        }
    }

    /**
     * Open address book screen
     */
    public void openContactsScreen() {
        // Check permission
        if (TedPermission.isDenied(getActivity(), Manifest.permission.READ_CONTACTS)) {
            OcmLog.i(LOG_TAG, "Permission READ_CONTACTS denied");
            Toast.makeText(getActivity(), R.string.permission_read_contacts_denied, Toast.LENGTH_LONG).show();
            return;
        }
        BroadcastSender.sendBroadcast("address_book_broadcast", "address_book_visible", true, getActivity());
    }

    /**
     * Notified once after linesUpdate finishes rebuilding the spinner.
     */
    public interface OnLinesUpdated {
        public void onLinesUpdate();
    }

    /**
     * Callback for a click on a matched contact.
     */
    public interface OnCallScreenListener {
        /**
         * Called with the Contact to load into the number field.
         */
        void onContactClick(Contact contact);
    }
}
