package com.tortebex.ocm.testing;

import android.Manifest;
import android.app.Application;

import com.tortebex.ocm.fcm.Registrar;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.OcmLog;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The state of an app that a user has set up: permissions granted, settings pointing at the
 * stand-in server, and the device registered there through the app's own registration.
 */
public class App {

    public static final String PHONE_NUMBER = "+420602123456";

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS, Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void register(OcServerProcess server) throws Exception {
        Phone.boot();
        grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        // Setup starts the log files once its permissions are granted.
        OcmLog.init(app);
        server.configure(app);
        Preferences.editPreferenceString(Preferences.PHONENUMBER_PREFERENCE, PHONE_NUMBER, app);
        Preferences.editPreferenceString(Preferences.PIN_PREFERENCE, "1234", app);
        Preferences.editPreferenceString(Preferences.CALL_LOG_SYNC_PREFERENCE, "0", app);
        Preferences.editPreferenceBoolean(Preferences.NEW_DEVICE_ID_PREFERENCE, true, app);
        Registrar.registerToFcm(app);
        Phone.runWork();
    }
}
