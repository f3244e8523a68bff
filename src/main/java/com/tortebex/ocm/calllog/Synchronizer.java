/*
 * Decides from the call_log_sync_preference setting and the current network whether call data may
 * be uploaded, and if so hands the work to HttpService as an Intent carrying an action string.
 * synchronizeCallLog waits for unsent call records through RepeatingSender, which polls
 * CallLogProvider on a Handler before it enqueues the upload. synchronizeCallLogWithoutTimeout
 * enqueues the upload at once. synchronizeCallEvent first checks send_all_call_events_preference,
 * then packs one call's details into extras under the CALL_EVENT_ keys. All three use the same
 * gate: SYNC_NEVER stops early, Ethernet or Wi-Fi allows sync, and mobile data allows it only when
 * the setting is SYNC_WIFIDATA.
 */
package com.tortebex.ocm.calllog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tortebex.ocm.http.HttpService;
import com.tortebex.ocm.net.Network;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.provider.CallLogProvider;
import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;
import com.tortebex.ocm.util.StringUtils;

public class Synchronizer {

    /**
     * Extra keys under which synchronizeCallEvent stores call details on the Intent, so any reader
     * of that Intent must use these same keys.
     */
    public final static String CALL_EVENT_STATE = "call_event_state";

    public final static String CALL_EVENT_UUID = "call_event_uuid";

    public final static String CALL_EVENT_TIME = "call_event_time";

    public final static String CALL_EVENT_NUMBER = "call_event_number";

    public final static String CALL_EVENT_SIM_NUMBER = "call_event_sim_number";

    public final static String CALL_EVENT_DIRECTION = "call_event_direction";

    private final static String LOG_TAG = Synchronizer.class.getSimpleName();

    public void synchronizeCallLog(Context context) throws OcmException {
        // call log send
        boolean doSync = false;

        // A failed preference read skips synchronization instead of sending.
        int sync = Preferences.SYNC_NEVER;

        try {
            // load data from preferences
            sync = Integer.parseInt(Preferences.getPreferenceAsStr("call_log_sync_preference", context));
        } catch (OcmException oe) {
            oe.printStackTrace();
        }
        if (sync == Preferences.SYNC_NEVER) {
            // no synchronization
            OcmLog.i(LOG_TAG, "Call sync set to SYNC_NEVER, ignore");
            return;
        }
        // mobile data
        if (Network.isMobileDataConnected(context) && sync == Preferences.SYNC_WIFIDATA)
            doSync = true;
        // ethernet or wifi
        if (Network.isEthConnected(context) || Network.isWifiConnected(context))
            doSync = true;
        // Example: with SYNC_WIFIDATA and only mobile data, doSync becomes true. With any other
        // setting except SYNC_NEVER and only mobile data, it stays false. Ethernet or Wi-Fi sets
        // it true for every setting except SYNC_NEVER.
        if (doSync) {
            // The upload is put off until CallLogProvider reports unsent records rather than
            // enqueued at once. The Handler inside RepeatingSender uses the no-argument
            // constructor, so this must run on a thread that has a Looper.
            RepeatingSender repeatingSender = new RepeatingSender(context);
            repeatingSender.start();
        }
    }

    /**
     * Uses the same gate as synchronizeCallLog but enqueues the call-record upload at once,
     * without waiting for unsent records. Being static, it needs no instance. A failed preference
     * read is printed and treated as SYNC_NEVER.
     */
    public static void synchronizeCallLogWithoutTimeout(Context context) {
        // call log send
        boolean doSync = false;
        int sync = Preferences.SYNC_NEVER;
        try {
            // load data from preferences
            sync = Integer.parseInt(Preferences.getPreferenceAsStr("call_log_sync_preference", context));
        } catch (OcmException oe) {
            oe.printStackTrace();
        }
        if (sync == Preferences.SYNC_NEVER) {
            // no synchronization
            OcmLog.i(LOG_TAG, "Call sync set to SYNC_NEVER, ignore");
            return;
        }
        // mobile data
        if (Network.isMobileDataConnected(context) && sync == Preferences.SYNC_WIFIDATA)
            doSync = true;
        // ethernet or wifi
        if (Network.isEthConnected(context) || Network.isWifiConnected(context))
            doSync = true;
        if (doSync) {
            // The Intent carries only the action string and no extras.
            Intent i = new Intent(context, HttpService.class);
                i.setAction("action_update_call_record");
            HttpService.enqueueWork(context, i);
        }
    }

    /**
     * Start HttpService to send call event
     */
    public void synchronizeCallEvent(Context context, int callState, String callUuid, Long callTimeMillis,
                                     String phoneNumber, String simPhoneNumber, Boolean incoming) throws OcmException {
        // call event send
        boolean updateCallEvent = false;
        boolean doSync = false;

        // do we allow call event sync
        try{
              // get data from preferences
            updateCallEvent = Preferences.getPreferenceAsBoolean("send_all_call_events_preference", context);
        } catch (OcmException oe){
            OcmLog.d(LOG_TAG, "Error getting preference send_all_call_events_preference");
        }
        // Call events are sent only when send_all_call_events_preference is true. A failed read
        // leaves updateCallEvent false, so the method returns here before the network gate.
        if (!updateCallEvent) {
            return;
        }

        int sync = Preferences.SYNC_NEVER;
        try {
            // get data from preferences
            sync = Integer.parseInt(Preferences.getPreferenceAsStr("call_log_sync_preference", context));
        } catch (OcmException oe) {
            oe.printStackTrace();
        }
        if (sync == Preferences.SYNC_NEVER) {
            // no synchronization
            OcmLog.i(LOG_TAG, "Call sync set to SYNC_NEVER, ignore");
            return;
        }
        // mobile data
        if (Network.isMobileDataConnected(context) && sync == Preferences.SYNC_WIFIDATA)
            doSync = true;
        // ethernet or wifi
        if (Network.isEthConnected(context) || Network.isWifiConnected(context))
            doSync = true;

        if (doSync) {
            OcmLog.d(LOG_TAG, "Start HttpService for call event update");
            OcmLog.d(LOG_TAG, "Call state %d, uuid %s, number %s, direction %b, time %s", callState, callUuid,
                    phoneNumber, incoming, StringUtils.formatDate(callTimeMillis));
            Intent i = new Intent(context, HttpService.class);

            i.putExtra(Synchronizer.CALL_EVENT_STATE, callState);
            i.putExtra(Synchronizer.CALL_EVENT_UUID, callUuid);
            i.putExtra(Synchronizer.CALL_EVENT_TIME, callTimeMillis);
            i.putExtra(Synchronizer.CALL_EVENT_NUMBER, phoneNumber);
            // The SIM number extra is added only when it is known, so a reader finds the key
            // absent rather than mapped to null.
            if (simPhoneNumber != null)
                i.putExtra(Synchronizer.CALL_EVENT_SIM_NUMBER, simPhoneNumber);
            i.putExtra(Synchronizer.CALL_EVENT_DIRECTION, incoming);

            i.setAction("action_update_call_event");
            HttpService.enqueueWork(context, i);
        }
    }

    /**
     * Polls every 2 seconds until CallLogProvider returns unsent call records, then enqueues one
     * call-record upload. Each instance keeps its own count, so every synchronizeCallLog call
     * starts a fresh series of checks.
     */
    private class RepeatingSender {
        private Context context;
        /**
         * Built with the no-argument constructor, so runs are posted to the Looper of the thread
         * that constructs this RepeatingSender.
         */
        private Handler handler = new Handler();
        /**
         * Number of checks made so far; it goes up at the start of each run.
         */
        private int count = 0;

        public RepeatingSender(Context context) {
            this.context = context;
        }

        public void start() {
            // Each call schedules a single run 2000 ms later, and that run calls start again if
            // another check is needed.
            handler.postDelayed(runnable, 2000);
        }

        private Runnable runnable = new Runnable() {
            public void run() {
                count++;
                try {
                    // Example: if no records are ever unsent, runs 1 to 15 reschedule themselves.
                    // Run 16, about 32 seconds after start, sees count 16 > 15, logs an error and
                    // stops.
                    if (!CallLogProvider.getNotSendCallRecords(context).isEmpty()) {
                        //then we can send call log
                        OcmLog.d(LOG_TAG, "Call log is prepared.");
                        Intent i = new Intent(context, HttpService.class);
                        i.setAction("action_update_call_record");
                        HttpService.enqueueWork(context, i);
                    } else {
                        if (count > 15) {
                            OcmLog.e(LOG_TAG, "Call was never prepared.");
                        } else {
                            OcmLog.d(LOG_TAG, "Call log is not prepared.");
                            start();
                        }
                    }
                } catch (OcmException oe) {
                    // A provider failure ends the polling, because no further run is scheduled.
                    OcmLog.e(oe, LOG_TAG, "Cannot check not send calls.");
                }
            }
        };
    }
}
