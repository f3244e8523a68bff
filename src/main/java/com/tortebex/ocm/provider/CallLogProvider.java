/*
 * Turns new Android call log entries into CallRecord objects for upload. getNotSendCallRecords
 * first checks the sync setting and the READ_CALL_LOG permission. It then reads the last upload
 * time and the two line numbers from Preferences, and gets the second slot's account id from
 * secondSimAccountId. Next it queries the log for later entries. Each row's type, duration and
 * account become a call result, a direction and a phone line.
 */
package com.tortebex.ocm.provider;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;

import androidx.core.content.ContextCompat;

import com.tortebex.ocm.models.CallRecord;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.dualsim.SimInfo;
import com.tortebex.ocm.util.dualsim.SimManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's call log entries that have not been sent to the server yet.
 */
public class CallLogProvider {

    /**
     * Entries that started after last_calllog_update_preference, oldest first, as CallRecords with
     * start and end in epoch milliseconds (the end being start plus duration). Nothing while call
     * log sync is off or the permission is missing.
     */
    public static List<CallRecord> getNotSendCallRecords(Context context) throws OcmException {
        List<CallRecord> callRecords = new ArrayList<>();
        if (!Preferences.isCallSyncEnabled(context) || ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return callRecords;
        }
        // Only entries strictly later than this stored time are queried, so an entry whose DATE
        // equals it counts as already sent.
        long lastUpdate = Preferences.getPreferenceAsLong(Preferences.LAST_CALLLOG_UPDATE_PREFERENCE, context);
        String phoneNumber = Preferences.getPreferenceAsStr(Preferences.PHONENUMBER_PREFERENCE, context);
        String dualSimNumber = Preferences.getPreferenceAsStr(Preferences.DUAL_SIM_NUMBER_PREFERENCE, context);
        String secondSimId = secondSimAccountId(context);

        // The projection order fixes the column indexes read below: 0 is the number, 1 the type, 2
        // the date, 3 the duration and 4 the phone account id.
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION,
                        CallLog.Calls.PHONE_ACCOUNT_ID},
                CallLog.Calls.DATE + " > ?", new String[]{String.valueOf(lastUpdate)}, CallLog.Calls.DATE + " ASC");
        // A null cursor means the provider could not be queried. It is reported as a failure, not
        // returned as an empty list.
        if (cursor == null) {
            throw new OcmException("Cannot read the call log.");
        }
        while (cursor.moveToNext()) {
            int type = cursor.getInt(1);
            long started = cursor.getLong(2);
            long duration = cursor.getLong(3);
            String account = cursor.getString(4);

            String callResult;
            // Missed, rejected, blocked and voicemail entries count as missed whatever their
            // duration. Any other type is connected only with a duration of at least one second,
            // so an outgoing call with duration 0 is failed.
            if (type == CallLog.Calls.MISSED_TYPE || type == CallLog.Calls.REJECTED_TYPE
                    || type == CallLog.Calls.BLOCKED_TYPE || type == CallLog.Calls.VOICEMAIL_TYPE) {
                callResult = CallRecord.CALL_RESULT_MISSED;
            } else if (duration > 0) {
                callResult = CallRecord.CALL_RESULT_CONNECTED;
            } else {
                callResult = CallRecord.CALL_RESULT_FAILED;
            }
            // The dual SIM number is used only when this entry's account equals the slot 1 id and
            // that number is non-empty. Otherwise, including when secondSimId is null, the main
            // phone number is the line.
            boolean secondSim = secondSimId != null && secondSimId.equals(account)
                    && dualSimNumber != null && !dualSimNumber.isEmpty();

            // DURATION is in seconds and DATE in milliseconds, hence the factor 1000: a call at
            // 1000000 lasting 30 s ends at 1030000. Every type other than outgoing, missed ones
            // included, gets the incoming direction.
            callRecords.add(new CallRecord.Builder()
                    .setStarted(String.valueOf(started))
                    .setEnded(String.valueOf(started + duration * 1000))
                    .setCallResult(callResult)
                    .setDirection(type == CallLog.Calls.OUTGOING_TYPE ? CallRecord.DIRECTION_OUTGOING
                            : CallRecord.DIRECTION_INCOMING)
                    .setRemoteEnd(cursor.getString(0))
                    .setPhoneLine(secondSim ? dualSimNumber : phoneNumber)
                    .build());
        }
        cursor.close();
        return callRecords;
    }

    /**
     * The ICC id of the SIM in the second slot, which the call log gives as the phone account id.
     */
    private static String secondSimAccountId(Context context) {
        // Returns the ICC id of the first active subscription whose slot index is 1. With no such
        // subscription it returns null, and every entry then uses the main number.
        for (SimInfo simInfo : new SimManager(context).getActiveSubscriptionInfoList()) {
            if (simInfo.getSlotIndex() == 1) {
                return simInfo.getIccId();
            }
        }
        return null;
    }
}
