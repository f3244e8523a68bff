package com.tortebex.ocm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tortebex.ocm.SetupActivity;
import com.tortebex.ocm.preference.Preferences;

/**
 * Drops the device's registration.
 */
public class LogoutUtils {

    private static final String LOG_TAG = LogoutUtils.class.getSimpleName();

    /**
     * Removes the PIN and the registration and token flags, so the next registration starts
     * clean and sends the token again.
     */
    public static void removeRegistrationPreferences(Context context) {
        Preferences.removePreference(Preferences.PIN_PREFERENCE, context);
        Preferences.removePreference(Preferences.DEVICE_REGISTERED_PREFERENCE, context);
        Preferences.removePreference(Preferences.SENT_TOKEN_TO_SERVER, context);
        Preferences.removePreference(Preferences.LAST_FCM_TOKEN, context);
    }

    /**
     * Drops the registration and goes back to the setup pages, closing the task.
     */
    public static void logout(Activity activity) {
        OcmLog.i(LOG_TAG, "Logout");
        removeRegistrationPreferences(activity);
        Intent intent = new Intent(activity, SetupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finishAffinity();
    }
}
