package com.tortebex.ocm.fcm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tortebex.ocm.util.OcmLog;

/**
 * Called to start registering with Firebase Cloud Messaging (FCM).
 */
public class Registrar {

    private static final String LOG_TAG = Registrar.class.getSimpleName();

    /**
     * Starts the FCM registration if the device has Google Play services.
     * Otherwise an error notification is shown.
     */

    public static void registerToFcm(Context context) {

        // Without Play services the work is never enqueued, so no token is fetched or sent to the
        // server.
        if (checkPlayServices(context)){
            // Start IntentService to register this application with FCM.
            Intent intent = new Intent(context, RegistrationIntentService.class);
            RegistrationIntentService.enqueueWork(context, intent);
        } else {
            OcmLog.e(LOG_TAG, "No Google Play services on the device");
        }
    }

    /**
     * Returns true only for SUCCESS. Every other result shows the system error notification,
     * whether the user can resolve it or not; the two branches differ only in the extra log line.
     */
    private static boolean checkPlayServices(Context context) {

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.showErrorNotification(context, resultCode);
            } else {
                apiAvailability.showErrorNotification(context, resultCode);
                OcmLog.i(LOG_TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }
}
