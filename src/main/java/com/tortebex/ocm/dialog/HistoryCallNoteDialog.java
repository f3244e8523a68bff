/*
 * Edits a free-text note for a call, kept as a text call tag whose text starts with NOTE_PREFIX.
 * createDialog shows the dialog, registers a local broadcast receiver and queues a fetch of the
 * call's tags with HttpService. The receiver fills the note field from the first prefixed text tag
 * and remembers that tag. setCallNote then queues a request that removes the remembered tag and
 * creates a new one from the field, and a CALL_TAGS_SET broadcast closes the dialog.
 */
package com.tortebex.ocm.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortebex.ocm.CallLog;
import com.tortebex.ocm.R;
import com.tortebex.ocm.databinding.DialogAddCallNoteBinding;
import com.tortebex.ocm.http.HttpService;
import com.tortebex.ocm.models.CallTag;
import com.tortebex.ocm.models.CallTags;
import com.tortebex.ocm.models.OcCallLog;
import com.tortebex.ocm.util.OcmLog;

import java.util.ArrayList;

/**
 * Class containing a dialog methods for call tags editing.
 */
public class HistoryCallNoteDialog {

    public static final String LOG_TAG = CallLog.class.getSimpleName();

    /**
     * Marks which text tag holds the note; its six characters are stripped for display and added
     * back on save, so "_note:call back" shows as "call back".
     */
    public static final String NOTE_PREFIX = "_note:";
    private DialogAddCallNoteBinding binding;
    private Context context;
    private OcCallLog callLog;
    private Fragment parent;
    private AlertDialog dialog;
    /**
     * Tag the note was loaded from, or null if none was found; setCallNote asks for it to be
     * removed so the saved note replaces it instead of becoming a second note.
     */
    private CallTag editedTag = null;

    /**
     * Broadcast actions the receiver in createDialog listens for: a GET broadcast carries loaded
     * tags, and a SET broadcast closes the dialog.
     */
    public static final String CALL_TAGS_SET = "call_tags_set";
    public static final String CALL_TAGS_GET = "call_tags_get";

    public HistoryCallNoteDialog(OcCallLog callLog, Context context, Fragment parentFragment) {
        this.callLog = callLog;
        this.context = context;
        this.parent = parentFragment;

        createUI();
    }

    private void createUI() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent view; the root is attached to the dialog in createDialog.
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.dialog_add_call_note,
                null,
                false
        );
    }

    /**
     * Creates a dialog for editing the call note.
     */
    public void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

        builder.setTitle(R.string.set_call_note_prompt);

        binding.setDialog(this);

        dialog = builder.create();
        dialog.setView(binding.getRoot());

        BroadcastReceiver updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra is checked before the action, so a broadcast carrying "CallTags" is
                // always handled as loaded tags and never closes the dialog, whatever its action.
                if (intent.hasExtra("CallTags")) {
                    try {
                        CallTags callTags = intent.getExtras().getParcelable("CallTags");
                        for (CallTag tag : callTags.getCallTags()) {
                            if (tag.isTextTag()) {
                                String text = tag.getTextTagText();
                                // Only the first text tag with the prefix is used; the break skips
                                // any later ones.
                                if (text.startsWith(NOTE_PREFIX)) {
                                    OcmLog.d(LOG_TAG, "Previous call note: " + text);
                                    HistoryCallNoteDialog.this.editedTag = tag;

                                    binding.note.setText(text.substring(NOTE_PREFIX.length()));
                                    break;
                                }
                            }
                        }
                    } catch (Throwable tr) {
                        // Any failure while reading the tags, such as a null CallTags extra, is
                        // logged and leaves the field unchanged.
                        OcmLog.e(tr, LOG_TAG, "Cannot retrieve call note.");
                    }
                } else if (intent.getAction().equals(CALL_TAGS_SET)) {
                    dialog.dismiss();
                    OcmLog.d(LOG_TAG, "Call note updated.");
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CALL_TAGS_GET);
        intentFilter.addAction(CALL_TAGS_SET);

        // Registered before the fetch below is queued, so the receiver is already listening when
        // the tags are broadcast.
        LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, intentFilter);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Each createDialog call registers a new receiver; dismissing unregisters it so it
                // does not outlive the dialog.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
            }
        });

        dialog.show();

        OcmLog.d(LOG_TAG, "Dialog shown");

        Intent intent = new Intent(context, HttpService.class);
        intent.setAction("action_get_call_tags");
        // The call id tells the service which call's tags to fetch.
        intent.putExtra("callId", callLog.getCallId());
        HttpService.enqueueWork(context, intent);
    }

    /**
     * Sets or updates call note.
     */
    public void setCallNote() {
        try {
            CallTags callTags = new CallTags();

            // An edit is sent as one request that removes the old tag and creates the new one.
            if (editedTag != null) {
                ArrayList<CallTag> toRemove = new ArrayList<>();
                toRemove.add(editedTag);

                callTags.setToRemove(toRemove);
            }

            ArrayList<CallTag> toCreate = new ArrayList<>();
            // The saved text always gets the prefix so the next load finds it again; an empty
            // field still saves a tag holding just the prefix.
            toCreate.add(CallTag.createTextTag(NOTE_PREFIX + binding.note.getText().toString()));

            callTags.setCallTags(toCreate);

            Intent intent = new Intent(context, HttpService.class);
            intent.setAction("action_set_call_tags");
            intent.putExtra("callId", callLog.getCallId());
            intent.putExtra("tags", callTags);

            // The dialog stays open here and is closed only when the SET broadcast arrives.
            HttpService.enqueueWork(context, intent);
        } catch (Throwable tr) {
            OcmLog.e(tr, LOG_TAG, "Cannot set call note.");
        }
    }
}
