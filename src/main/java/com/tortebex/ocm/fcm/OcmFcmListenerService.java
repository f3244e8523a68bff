/*
 * Receives FCM data messages and acts on their "action" field, but only once a server is
 * configured. A "sendSms" action hands the phone number, text and id to SmsSyncTrigger. A
 * "setContact" action opens OcmActivity with the number in the "click_to_call" extra. Actions are
 * matched ignoring case, and unknown or missing actions do nothing.
 */
package com.tortebex.ocm.fcm;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tortebex.ocm.OcmActivity;
import com.tortebex.ocm.sms.SmsSyncTrigger;
import com.tortebex.ocm.util.OcmLog;
import com.tortebex.ocm.util.PreferenceUtils;

import java.util.Map;

/**
 * Service used for receiving FCM messages. Handles the "sendSms" and "setContact" actions.
 */
public class OcmFcmListenerService extends FirebaseMessagingService {

    private static final String LOG_TAG = OcmFcmListenerService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String action = data.get("action");
        OcmLog.d(LOG_TAG, "FCM action %s", action);
       // Without a configured server every action is dropped, setContact included.
       if (PreferenceUtils.serverSet(getApplicationContext())) {
            if (action != null && action.equalsIgnoreCase("sendSms")) {
                String phoneNumber = data.get("phoneNumber");
                String sms = data.get("sms");
                String smsId = data.get("smsId");
                OcmLog.d(LOG_TAG, "SendSms message received, Id: %s", smsId);
                // Keys absent from the payload reach the trigger as null.
                SmsSyncTrigger.sendSmsTrigger(this, phoneNumber, sms, smsId);
            } else if (action != null && action.equalsIgnoreCase("setContact")) {
               String phoneNumber = data.get("phoneNumber");
                OcmLog.d(LOG_TAG, "setContact: %s", phoneNumber);
                if(phoneNumber != null && !phoneNumber.isEmpty()) {
                    Intent intent = new Intent(this, OcmActivity.class);
                    intent.putExtra("click_to_call", phoneNumber);
                    // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP
                    // brings an existing OcmActivity forward with the new intent instead of
                    // stacking another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
       } else {
           OcmLog.i(LOG_TAG, "Server is not set, abort sending SMS");
       }
    }


}
