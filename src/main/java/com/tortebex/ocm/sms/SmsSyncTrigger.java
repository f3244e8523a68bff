/*
 * Two flows meet here. sendSmsTrigger picks an SmsManager, caches a log entry under a fresh
 * sendId, reports it through HttpService and sends the text with two PendingIntents.
 * SmsStateReceiver later gets those intents, finds the cached entry by sendId, updates its state
 * and reports again. resetTimer separately replaces the periodic JobScheduler job that runs
 * SmsObserverService.
 */
package com.tortebex.ocm.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsManager;

import com.tortebex.ocm.db.SmsLogDbCache;
import com.tortebex.ocm.db.SmsLogDbModel;
import com.tortebex.ocm.http.HttpService;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;
import com.tortebex.ocm.util.dualsim.SimInfo;
import com.tortebex.ocm.util.dualsim.SimManager;

import java.util.UUID;

/**
 * Sends the SMS messages that the server asks for and re-arms the repeating SMS sync.
 */
public class SmsSyncTrigger {

    private static final String LOG_TAG = SmsSyncTrigger.class.getSimpleName();
    /**
     * The same job id is used by cancel and schedule in resetTimer, so a new schedule replaces the
     * old job instead of adding a second one.
     */
    private static final int SMS_SYNC_JOB_ID = 3;
    private static final String ACTION_SMS_SENT = "com.tortebex.ocm.SMS_SENT";
    private static final String ACTION_SMS_DELIVERED = "com.tortebex.ocm.SMS_DELIVERED";
    /**
     * This extra key links a sent or delivered broadcast back to its cached SMS log entry.
     */
    private static final String EXTRA_SEND_ID = "sendId";

    /**
     * Sends the text from the SIM that the dual SIM setting chooses and records it in the SMS log
     * as processing; SmsStateReceiver records it as sent or failed, then delivered. Each state is
     * reported to the server.
     */
    public static void sendSmsTrigger(Context context, String phoneNumber, String sms, String smsId) {
        // The default manager is kept when the setting is missing, equals DUALSIM_ANY, or names an
        // ICC id with no active subscription.
        SmsManager smsManager = SmsManager.getDefault();
        try {
            String dualSim = Preferences.getPreferenceAsStr(Preferences.DUAL_SIM_PREFERENCE, context);
            if (dualSim != null && !dualSim.equals(SimManager.DUALSIM_ANY)) {
                SimInfo simInfo = new SimManager(context).getSubscriptionInfoFromIccId(dualSim);
                if (simInfo != null) {
                    smsManager = SmsManager.getSmsManagerForSubscriptionId(simInfo.getSubscriptionId());
                }
            }
            String localNumber = Preferences.getPreferenceAsStr(Preferences.PHONENUMBER_PREFERENCE, context);
            // A new random id is made per send, separate from the server's smsId. The receiver
            // matches results by this id.
            String sendId = UUID.randomUUID().toString();
            SmsLogDbCache cache = SmsLogDbCache.init(context);
            // The entry is cached before the send starts, so even a quick sent or delivered
            // broadcast finds it by sendId.
            cache.addToCache(new SmsLogDbModel(System.currentTimeMillis(), SmsLogDbModel.SMS_STATE_PROCESSING,
                    smsId, sendId, phoneNumber, localNumber, sms));
            cache.enterCooldown();
            reportState(context, smsId, SmsLogDbModel.SMS_STATE_PROCESSING);

            // With a null service center address the SmsManager uses the default one. The first
            // intent fires when sending succeeds or fails, and the second when delivery is
            // reported.
            smsManager.sendTextMessage(phoneNumber, null, sms, stateIntent(context, ACTION_SMS_SENT, sendId),
                    stateIntent(context, ACTION_SMS_DELIVERED, sendId));
        } catch (Exception e) {
            OcmLog.e(e, LOG_TAG, "Cannot send SMS %s", smsId);
            reportState(context, smsId, SmsLogDbModel.SMS_STATE_FAILED);
        }
    }

    /**
     * Cancels the pending SMS sync and, unless sms_sync_preference is "2" (never), schedules the
     * next runs of SmsObserverService every sync interval, over Wi-Fi only for "1".
     */
    public static void resetTimer(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Cancelling first means that turning sync off leaves no job behind, and a changed
        // interval or network setting replaces the old schedule.
        jobScheduler.cancel(SMS_SYNC_JOB_ID);
        try {
            String sync = Preferences.getPreferenceAsStr(Preferences.SMS_SYNC_PREFERENCE, context);
            if (!Preferences.isSmsSyncEnabled(context)) {
                OcmLog.d(LOG_TAG, "SMS sync timer off");
                return;
            }
            String hours = Preferences.getPreferenceAsStr(Preferences.SYNC_INTERVAL_PREFERENCE, context);
            // Converts hours to milliseconds, using one hour when none is stored. The default is
            // therefore 3600000 ms, and a stored "6" gives 21600000 ms.
            long interval = (hours == null ? 1 : Long.parseLong(hours)) * 3600 * 1000;
            // The job needs an unmetered network only when the setting equals SYNC_WIFI. Any other
            // value allows any network.
            jobScheduler.schedule(new JobInfo.Builder(SMS_SYNC_JOB_ID,
                    new ComponentName(context, SmsObserverService.class))
                    .setPeriodic(interval)
                    .setRequiredNetworkType(String.valueOf(Preferences.SYNC_WIFI).equals(sync)
                            ? JobInfo.NETWORK_TYPE_UNMETERED : JobInfo.NETWORK_TYPE_ANY)
                    .build());
            OcmLog.d(LOG_TAG, "SMS sync timer set to %d ms", interval);
        } catch (OcmException e) {
            OcmLog.e(e, LOG_TAG, "Cannot set the SMS sync timer");
        }
    }

    private static PendingIntent stateIntent(Context context, String action, String sendId) {
        Intent intent = new Intent(context, SmsStateReceiver.class).setAction(action).putExtra(EXTRA_SEND_ID, sendId);
        // FLAG_IMMUTABLE is added only from API 23 (M) on. Below that, only FLAG_UPDATE_CURRENT is
        // set.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // The request code mixes sendId and action. The sent and delivered intents of one message,
        // and the intents of different messages, thus get separate PendingIntents instead of one
        // updating another through FLAG_UPDATE_CURRENT.
        return PendingIntent.getBroadcast(context, sendId.hashCode() ^ action.hashCode(), intent, flags);
    }

    /**
     * Queues an ACTION_SEND_WEB_SMS_UPDATE work item on HttpService carrying the server's smsId
     * and the new state. The receiver and sendSmsTrigger both report through it.
     */
    private static void reportState(Context context, String smsId, String state) {
        Intent intent = new Intent(context, HttpService.class);
        intent.setAction(HttpService.ACTION_SEND_WEB_SMS_UPDATE);
        intent.putExtra("smsId", smsId);
        intent.putExtra("smsState", state);
        HttpService.enqueueWork(context, intent);
    }

    /**
     * Receives the sent and delivered results of the SmsManager.
     */
    public static class SmsStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String state;
            // Any result code other than RESULT_OK means failed, for both actions. Otherwise the
            // action tells delivered apart from sent.
            if (getResultCode() != Activity.RESULT_OK) {
                state = SmsLogDbModel.SMS_STATE_FAILED;
            } else if (ACTION_SMS_DELIVERED.equals(intent.getAction())) {
                state = SmsLogDbModel.SMS_STATE_DELIVERED;
            } else {
                state = SmsLogDbModel.SMS_STATE_SENT;
            }
            String sendId = intent.getStringExtra(EXTRA_SEND_ID);
            SmsLogDbCache cache = SmsLogDbCache.init(context);
            // Only the first entry with a matching sendId is updated and reported. A missing or
            // unknown sendId changes nothing and sends no report.
            for (SmsLogDbModel sms : cache.smsList) {
                if (sendId != null && sendId.equals(sms.sendId)) {
                    sms.state = state;
                    cache.updateCache(sms);
                    reportState(context, sms.smsId, state);
                    break;
                }
            }
            cache.enterCooldown();
            OcmLog.d(LOG_TAG, "SMS %s %s", sendId, state);
        }
    }
}
