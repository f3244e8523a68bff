package com.tortebex.ocm.fcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.app.JobIntentService;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tortebex.ocm.BuildConfig;
import com.tortebex.ocm.R;
import com.tortebex.ocm.http.HttpService;
import com.tortebex.ocm.net.Network;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.BroadcastSender;
import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;

/**
 * This {@code IntentService} does the actual handling of the FCM token.
 * It also subscribes to the {@code global} FCM topic.
 */
public class RegistrationIntentService extends JobIntentService {

    private static final String LOG_TAG = RegistrationIntentService.class.getSimpleName();

    private static final int JOB_ID = 2;

    private static final String TOPIC = "global";
    /**
     * Negative code sent with the error broadcast when no token could be obtained, so it cannot be
     * mistaken for an HTTP status.
     */
    private static final int REGISTRATION_ERROR_CODE = -42;

    /**
     * Starts the intent service
     * @param context - context
     * @param work - intent
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, RegistrationIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The listeners run after the task completes, which is after onHandleWork has already
        // returned, so the queued work can be finished before the token arrives.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
            String token = instanceIdResult.getToken();
            if(BuildConfig.DEBUG) {
                OcmLog.d(LOG_TAG, "FCM Registration token: %s", token);
            }
            try{
                // A token equal to the stored "last_gcm_token" is not sent again; with no stored
                // token it is always sent.
                boolean preferenceExist = Preferences.hasPreference("last_gcm_token", getApplicationContext());
                if(preferenceExist) {
                    String lastFcmToken = Preferences.getPreferenceAsStr("last_gcm_token", getApplicationContext());
                    if (!lastFcmToken.equals(token)) {
                        OcmLog.i(LOG_TAG, "FCM Token is not equal to the previous one. Sending new token to the server.");
                        sendRegistrationToServer(token);
                    } else {
                        OcmLog.i(LOG_TAG, "FCM Token already saved. Not sending again.");
                    }
                } else {
                    OcmLog.i(LOG_TAG, "Sending registration for the first time.");
                    sendRegistrationToServer(token);
                }
                // Subscribe to topic channels
                FirebaseMessaging.getInstance().subscribeToTopic(TOPIC);
                // Remember that the token has been handed over for sending to the server, which
                // needs a connection
                if (Network.isNetworkConnected(this)) {
                    sharedPreferences.edit().putBoolean("sent_token_to_server", true).apply();
                }
            }catch (OcmException e){
                OcmLog.e(e, LOG_TAG,"Preferences error");
            }
        }).addOnFailureListener(e -> {
            OcmLog.e(e, LOG_TAG, "Failed to complete token refresh");
            // Clearing the flag makes the next successful token go out as a new registration
            // rather than an update.
            sharedPreferences.edit().putBoolean("sent_token_to_server", false).apply();
            BroadcastSender.sendErrorBroadcast(getText(R.string.error_token_refresh) + ": " + e.getMessage(),
                    "",
                    "",
                    REGISTRATION_ERROR_CODE,
                    getApplicationContext()
            );
        });
    }

    /**
     * Store FCM registration in the server
     * @param token - google generated FCM token
     */
    private void sendRegistrationToServer(String token) {
        // Without a connection the token is not queued and this run sends nothing; the caller then
        // leaves "sent_token_to_server" as it is.
        if(!Network.isNetworkConnected(this)) {
            return;
        }

        boolean tokenSent = false;
        try {
            // If the preference cannot be read, the flag stays false and the token is sent as a
            // new registration.
            tokenSent = Preferences.getPreferenceAsBoolean("sent_token_to_server", getApplicationContext());
        } catch (OcmException e) {
            OcmLog.e(e, LOG_TAG, "Preferences error");
        }
        Intent intent = new Intent(this, HttpService.class);
        // The caller sets the flag only after this method returns. The first registration
        // therefore uses the send action, and later token changes use the update action.
        if(tokenSent) {
            intent.setAction("action_update_fcm_registration");
        } else {
            intent.setAction("action_send_fcm_registration");
        }
        intent.putExtra("extra_fcm_token", token);
        HttpService.enqueueWork(this, intent);
    }
}
