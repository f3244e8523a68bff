package com.tortebex.ocm.calllog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.tortebex.ocm.db.CallLogDbModel;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;

import java.util.List;
import java.util.UUID;

/**
 * Watches the phone's call state. Each change is stored as a CallLogDbModel row, with one uuid
 * for all rows of a call, and handed to Synchronizer as a call event; when a call ends the call
 * log is synchronized.
 */
public class CallStateReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = CallStateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The dialled number comes before the call goes off hook; it is kept for the events.
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            Preferences.editPreferenceString(Preferences.OUTGOING_CALL_PREFERENCE,
                    intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER), context);
            return;
        }
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }

        String stateExtra = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        int state;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateExtra)) {
            state = TelephonyManager.CALL_STATE_RINGING;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateExtra)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        } else {
            state = TelephonyManager.CALL_STATE_IDLE;
        }

        try {
            // Android repeats a state, e.g. once without and once with the number.
            int lastState = Preferences.getPreferenceAsInt(Preferences.LAST_PHONESTATE_PREFERENCE, context);
            if (state == lastState) {
                return;
            }
            Preferences.editPreferenceInt(Preferences.LAST_PHONESTATE_PREFERENCE, state, context);

            // A call starts when the phone leaves idle; its later rows take the uuid of its first.
            List<CallLogDbModel> rows = CallLogDbModel.getAll(context);
            String uuid = null;
            boolean incoming = state == TelephonyManager.CALL_STATE_RINGING;
            if (lastState != TelephonyManager.CALL_STATE_IDLE && !rows.isEmpty()) {
                uuid = rows.get(rows.size() - 1).getUuid();
                for (CallLogDbModel row : rows) {
                    if (uuid.equals(row.getUuid())) {
                        incoming = row.getEvent() == TelephonyManager.CALL_STATE_RINGING;
                        break;
                    }
                }
            }
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
            }

            String number = incoming ? intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
                    : Preferences.getPreferenceAsStr(Preferences.OUTGOING_CALL_PREFERENCE, context);
            long now = System.currentTimeMillis();
            OcmLog.d(LOG_TAG, "Call state %d, uuid %s", state, uuid);
            CallLogDbModel.add(new CallLogDbModel(now, state, uuid), context);

            Synchronizer synchronizer = new Synchronizer();
            synchronizer.synchronizeCallEvent(context, state, uuid, now, number,
                    Preferences.getPreferenceAsStr(Preferences.PHONENUMBER_PREFERENCE, context), incoming);
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                synchronizer.synchronizeCallLog(context);
            }
        } catch (OcmException e) {
            OcmLog.e(e, LOG_TAG, "Cannot process call state %d", state);
        }
    }
}
