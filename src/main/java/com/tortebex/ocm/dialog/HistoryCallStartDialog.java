/*
 * Offers to call back a number from the call history, either directly from this phone or through a
 * chosen phone line. The constructor inflates the layout and fills the outgoing-line spinner from
 * the identifications, or from the phone lines if there are none, with "this phone" always first.
 * createCallLogDialog binds the call log and this object to the layout and shows the dialog.
 * startCall dials according to the spinner selection and then dismisses the dialog, so
 * createCallLogDialog must run before it.
 */
package com.tortebex.ocm.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.tortebex.ocm.CallLog;
import com.tortebex.ocm.R;
import com.tortebex.ocm.databinding.DialogCallLogBinding;
import com.tortebex.ocm.models.Identification;
import com.tortebex.ocm.models.Identifications;
import com.tortebex.ocm.models.OcCallLog;
import com.tortebex.ocm.models.PhoneLine;
import com.tortebex.ocm.models.PhoneLines;
import com.tortebex.ocm.util.BroadcastSender;
import com.tortebex.ocm.util.OcmLog;
import com.tortebex.ocm.util.StringUtils;

import java.util.ArrayList;

/**
 * Class containing a dialog for dialing a phone number.
 */
public class HistoryCallStartDialog {

    public static final String LOG_TAG = CallLog.class.getSimpleName();

    private DialogCallLogBinding binding;
    private Context context;
    private OcCallLog callLog;
    private Fragment parent;
    /**
     * Assigned only in createCallLogDialog; startCall dismisses it, so startCall must not run
     * before the dialog was created.
     */
    private AlertDialog dialog;

    private Identifications identificationsModel; // list of user identifications (phone lines)
    private PhoneLines phoneLinesModel;           // list of phone lines

    /**
     * Creates a dialog for dialing a phone number.
     *
     * @param callLog an object representing call log information
     */
    public HistoryCallStartDialog(OcCallLog callLog,
                                  Context context,
                                  Fragment parentFragment,
                                  PhoneLines phoneLinesModel,
                                  Identifications identificationsModel) {
        this.callLog = callLog;
        this.context = context;
        this.parent = parentFragment;

        this.phoneLinesModel = phoneLinesModel;
        this.identificationsModel = identificationsModel;

        // linesUpdate calls parent.getActivity() and parent.getString(), so the fragment must be
        // attached when this object is built.
        createUI();
    }

    /**
     * Creates the user interface for the dialog.
     */
    private void createUI() {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.dialog_call_log,
                null,
                false
        );
        linesUpdate();
    }

    public void createCallLogDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

        builder.setTitle(R.string.create_call_from_history_title);

        // Sets the layout's binding variables: the call shown and the object that handles its
        // actions.
        binding.setContact(callLog);
        binding.setDialog(this);


        dialog = builder.create();
        dialog.setView(binding.getRoot());

        dialog.show();

        OcmLog.d(LOG_TAG, "Dialog shown, callee %s ", callLog.getCalleeNumber());
    }
    

    public void startCall(String calleeNumber) {
        // The number is normalized once and used both for the tel: URI and for the line broadcast.
        String normalizedNumber = StringUtils.normalizeNumber(calleeNumber);

        OcmLog.d(LOG_TAG, "Calling to number %s", normalizedNumber);

        // Position 0 is always the "this phone" entry added by linesUpdate; any other position
        // holds a line's phone number.
        if (binding.spinnerCalllogOut.getSelectedItemPosition() == 0) { // this phone.
            // ACTION_CALL dials at once, without a dialer confirmation, and needs the CALL_PHONE
            // permission.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + normalizedNumber));
            // NEW_TASK is required when the context is not an Activity, since starting an activity
            // from any other context needs it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else { // call via Openconnect 
            // The selected spinner text is the number of the line to call from.
            BroadcastSender.sendBroadcastCallViaOc(normalizedNumber, binding.spinnerCalllogOut.getSelectedItem().toString(), parent.getActivity());
        }
        dialog.dismiss();
    }

    /**
     * Updates lines in the screen spinner.
     */
    public void linesUpdate() {
        OcmLog.d(LOG_TAG, "Update lines in dialog");

        ArrayList<String> lines = new ArrayList<>();
        // The adapter wraps this same list, so entries added below still show once the adapter is
        // set on the spinner.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter(parent.getActivity(), android.R.layout.simple_spinner_item, lines);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // With neither model usable, the spinner holds only the "this phone" entry.
        if (!canUseIdentificationsModel() && !canUsePhoneModel()) {
            lines.add(parent.getString(R.string.calllog_this_phone));
            binding.spinnerCalllogOut.setAdapter(adapter);
            binding.spinnerCalllogOut.setSelection(0);
            return;
        }

        // Identifications take precedence and phone lines are used only when there are none; for
        // example, two identifications give "this phone", the first number and the second number.
        if (canUseIdentificationsModel()) {
            for (Identification model : identificationsModel.getIdentifications()) {
                lines.add(model.getPhoneNumber());
            }
        } else {
            for (PhoneLine model : phoneLinesModel.getPhoneLines()) {
                lines.add(model.getPhoneNumber());
            }
        }


        // Add "This phone"
        lines.add(0, parent.getString(R.string.calllog_this_phone));

        binding.spinnerCalllogOut.setAdapter(adapter);
        // Selection resets to 0 on every update, so a refresh always goes back to calling from
        // this phone.
        binding.spinnerCalllogOut.setSelection(0);
    }

    /**
     * Checks if {@link Identifications} object exists and can be used for updating.
     *
     * @return true/false
     */
    private boolean canUseIdentificationsModel() {
        // A null model, a null list and an empty list each count as unusable.
        return identificationsModel != null
                && identificationsModel.getIdentifications() != null
                && !identificationsModel.getIdentifications().isEmpty();
    }

    /**
     * Checks if {@link PhoneLines} object exists and can be used for updating.
     *
     * @return true/false
     */
    private boolean canUsePhoneModel() {
        return phoneLinesModel != null
                && phoneLinesModel.getPhoneLines() != null
                && !phoneLinesModel.getPhoneLines().isEmpty();
    }
}
