/*
 * Reads and writes the app's settings and sync bookkeeping in the default SharedPreferences file
 * of the given Context, under the fixed string keys declared here. Typed getters return a fixed
 * default for absent keys and wrap any read failure in OcmException, while the setters each commit
 * one key at once. initPreferences seeds the call-log and SMS timestamps on startup, and the
 * isXxxEnabled helpers turn stored values into simple booleans. Every method is static and shares
 * no in-memory state, so the preference file itself is the only shared state.
 */
package com.tortebex.ocm.preference;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;

import java.util.Date;

public class Preferences {
    /**
     * These strings are the keys actually written to storage, so changing a value orphans whatever
     * was saved under the old key.
     */
    public static final String SERVER_PREFERENCE = "server_preference";
    public static final String PORT_PREFERENCE = "port_preference";
    public static final String USERNAME_PREFERENCE = "username_preference";
    public static final String PASSWORD_PREFERENCE = "password_preference";
    public static final String APIKEY_PREFERENCE = "apikey_preference";
    public static final String SYNC_INTERVAL_PREFERENCE = "sync_interval_preference";
    public static final String SERVER_CONNECTION_PREFERENCE = "server_connection_preference";
    public static final String SERVER_CONNECTION_REASON_PREFERENCE = "server_connection_reason_preference";
    public static final String LAST_PHONESTATE_PREFERENCE = "last_phonestate_preference";
    public static final String ID_PREFERENCE = "id_preference";
    public static final String PHONENUMBER_PREFERENCE = "phonenumber_preference";
    public static final String PIN_PREFERENCE = "pin_preference";
    public static final String NEW_DEVICE_ID_PREFERENCE = "new_device_id_preference";
    public static final String DUAL_SIM_PREFERENCE = "dual_sim_preference";
    public static final String DUAL_SIM_NUMBER_PREFERENCE = "phonenumber_dual_preference";
    public static final String DEVICE_REGISTERED_PREFERENCE = "device_registration_preference";
    public static final String DEVICE_REGISTERED_REASON_PREFERENCE = "device_registration_reason_preference";
    public static final String HISTORY_PREFERENCE = "history_preference";
    public static final String ERROR_REPORT_PREFERENCE = "error_report_preference";
    public static final String ALLOW_RECORD_CALLS_PREFERENCE = "record_calls_preference";
    public static final String RECORD_METHOD_PREFERENCE = "record_call_method_preference";
    public static final String RECORD_TO_SDCARD_PREFERENCE = "record_to_sdcard_preference";
    public static final String AUDIO_RECORD_SYNC_PREFERENCE = "audio_record_sync_preference";
    public static final String AUDIO_RECORD_LAST_DAYS = "audio_record_last_days_preference";
    public static final String RECORD_TO_SDCARD_ASKED_PREFERENCE = "record_to_sdcard_asked_preference";
    public static final String BACKGROUND_SERVICE_PREFERENCE = "background_service_preference";
    public static final String OUTGOING_CALL_PREFERENCE = "outgoing_call_preference";

    /**
     * initPreferences stores the first three of these as millisecond timestamps from
     * Date.getTime(), and treats 0 as not yet set.
     */
    public static final String LAST_CALLLOG_UPDATE_PREFERENCE = "last_calllog_update_preference";
    public static final String LAST_RECEIVED_SMS_UPDATE_PREFERENCE = "last_received_sms_update_preference";
    public static final String LAST_SENT_SMS_UPDATE_PREFERENCE = "last_sent_sms_update_preference";
    public static final String LAST_CALLOG_SYNC_PREFERENCE = "last_callog_sync_preference";
    public static final String SMS_SYNC_PREFERENCE = "sms_sync_preference";
    public static final String LAST_SMS_SYNC_PREFERENCE = "last_sms_sync_preference";
    public static final String CALL_LOG_SYNC_PREFERENCE = "call_log_sync_preference";
    public static final String LAST_RECORD_SYNC_PREFERENCE = "last_record_sync_preference";
    public static final String RECORDING_POSSIBLE_PREFERENCE = "recording_possible_preference";
    public static final String SMS_INTENT_ID_PREFERENCE = "sms_intent_id_preference";
    public static final String LOGOUT_USER = "logout_user";
    public static final String SMS_SYNC_TURNED_ON_PREFERENCE = "sms_sync_turned_on_preference";

    public static final String LAST_SELECTED_PHONELINE = "last_selected_phoneline";
    public static final String LAST_SELECTED_FRAGMENT = "last_selected_fragment";
    public static final String LAST_USERS_UPDATE_PREFERENCE = "last_users_update_preference";
    public static final String LAST_LINES_UPDATE_PREFERENCE = "last_lines_update_preference";
    public static final String APP_VERSION_PREFERENCE = "app_version_preference";
    public static final String APP_DATE_PREFERENCE = "app_date_preference";
    public static final String LANGUAGE_PREFERENCE = "language_preference";
    public static final String LAST_FCM_TOKEN = "last_gcm_token";
    public static final String SENT_TOKEN_TO_SERVER = "sent_token_to_server";

    public static final String LAST_SELECTED_OUTGOING_PHONELINE_PREFERENCE = "last_selected_outgoing_phoneline_preference";

    /**
     * Used as the tag for every OcmLog call in this class.
     */
    private static final String LOG_TAG = Preferences.class.getSimpleName();
    public static final String CALLLOG_SYNC_STATE_PREFERENCE = "callog_sync_state_preference";
    public static final String SMS_SYNC_STATE_PREFERENCE = "sms_sync_state_preference";
    public static final String RECORDING_SYNC_STATE_PREFERENCE = "recording_sync_state_preference";
    public static final String ALLOW_ADDRESS_BOOK_LOOKUP = "address_book_lookup_preference";
    public static final String ALLOW_SEND_SMS_PREFERENCE = "send_sms_preference";
    public static final String SEND_ALL_CALL_EVENTS_PREFERENCE = "send_all_call_events_preference";

    // SYNC MODES
    public static final int SYNC_WIFIDATA = 0;
    public static final int SYNC_WIFI = 1;
    /**
     * Sync mode preferences are stored as strings and parsed to these numbers, so "2" means never;
     * isSyncPreferenceEnabled tests only for SYNC_NEVER, so 0, 1 or any other number counts as
     * enabled.
     */
    public static final int SYNC_NEVER = 2;

    /**
     * Returns null when the key is absent; if the key holds a non-string value, SharedPreferences
     * throws ClassCastException, which arrives here wrapped in OcmException.
     */
    public static String getPreferenceAsStr(String preferenceName, Context context) throws OcmException {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            return prefs.getString(preferenceName, null);
        } catch (Exception ex) {
            throw new OcmException("Cannot get preference " + preferenceName + " as string.", ex);
        }
    }

    /**
     * An absent key and a stored 0 both return 0; use hasPreference when the two must be told
     * apart.
     */
    public static int getPreferenceAsInt(String preferenceName, Context context) throws OcmException {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            return prefs.getInt(preferenceName, 0);
        } catch (Exception ex) {
            throw new OcmException("Cannot get preference " + preferenceName + " as int.", ex);
        }
    }

    /**
     * Absent keys yield 0, which initPreferences relies on to detect timestamps that were never
     * written.
     */
    public static long getPreferenceAsLong(String preferenceName, Context context) throws OcmException {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            return prefs.getLong(preferenceName, 0);
        } catch (Exception ex) {
            throw new OcmException("Cannot get preference " + preferenceName + " as long.", ex);
        }
    }

    /**
     * Absent keys read as false, so a setting that was never saved behaves as switched off.
     */
    public static boolean getPreferenceAsBoolean(String preferenceName, Context context) throws OcmException {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            return prefs.getBoolean(preferenceName, false);
        } catch (Exception ex) {
            throw new OcmException("Cannot get preference " + preferenceName + " as boolean.", ex);
        }
    }

    /**
     * commit() writes to disk synchronously before returning; each setter opens its own editor, so
     * several calls in a row are separate writes, not one atomic change.
     */
    public static void editPreferenceString(String preference, String value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        android.content.SharedPreferences.Editor edit = prefs.edit();
        edit.putString(preference, value);
        edit.commit();
    }

    public static void editPreferenceInt(String preference, int value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        android.content.SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(preference, value);
        edit.commit();
    }

    public static void editPreferenceLong(String preference, long value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        android.content.SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(preference, value);
        edit.commit();
    }

    public static void editPreferenceBoolean(String preference, boolean value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        android.content.SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(preference, value);
        edit.commit();
    }

    /**
     * After removal, the typed getters fall back to their defaults: null, 0, 0 or false.
     */
    public static void removePreference(String preference, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        android.content.SharedPreferences.Editor edit = prefs.edit();
        edit.remove(preference);
        edit.commit();
    }

    /**
     * Both null (absent) and "" count as not set; any read failure, such as a non-string value
     * under the key, is rethrown as OcmException.
     */
    public static boolean isStringPreferenceSet(String preferenceName, Context context) throws OcmException {
        try {
            String value = getPreferenceAsStr(preferenceName, context);
            return (value != null && !value.isEmpty());
        } catch (Exception ex) {
            throw new OcmException("Cannot check if preference " + preferenceName + " exists.", ex);
        }
    }

    /**
     * True whenever the key exists, whatever type of value it holds.
     */
    public static boolean hasPreference(String preferenceName, Context context) throws OcmException {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            return prefs.contains(preferenceName);
        } catch (Exception ex) {
            throw new OcmException("Cannot check if preference " + preferenceName + " exists.", ex);
        }
    }

    /**
     * Each block has its own try so a failure on one key is logged and does not stop the remaining
     * keys from being seeded.
     */
    public static void initPreferences(Context context) {
        Long lastUpdateTime;
        OcmLog.i(LOG_TAG, "Init preferences");

        // Check and set last update preference date
        try {
            lastUpdateTime = Preferences.getPreferenceAsLong(Preferences.LAST_CALLLOG_UPDATE_PREFERENCE, context);
            // Only an absent or zero value is replaced; for example a first run at time T stores
            // T, and later runs leave T untouched.
            if (lastUpdateTime == 0) {
                lastUpdateTime = new Date().getTime();
                Preferences.editPreferenceLong(Preferences.LAST_CALLLOG_UPDATE_PREFERENCE, lastUpdateTime, context);
            }
        } catch (OcmException ex) {
            OcmLog.e(ex, LOG_TAG, "Cannot check and set last update preference.");
        }

        // Check and set last update preference date
        try {
            lastUpdateTime = Preferences.getPreferenceAsLong(Preferences.LAST_RECEIVED_SMS_UPDATE_PREFERENCE, context);
            if (lastUpdateTime == 0) {
                lastUpdateTime = new Date().getTime();
                Preferences.editPreferenceLong(Preferences.LAST_RECEIVED_SMS_UPDATE_PREFERENCE, lastUpdateTime, context);
            }
        } catch (OcmException ex) {
            OcmLog.e(ex, LOG_TAG, "Cannot check and set last received sms update preference.");
        }

        // Check and set last update preference date
        try {
            lastUpdateTime = Preferences.getPreferenceAsLong(Preferences.LAST_SENT_SMS_UPDATE_PREFERENCE, context);
            if (lastUpdateTime == 0) {
                lastUpdateTime = new Date().getTime();
                Preferences.editPreferenceLong(Preferences.LAST_SENT_SMS_UPDATE_PREFERENCE, lastUpdateTime, context);
            }
        } catch (OcmException ex) {
            // The sent-SMS timestamp is seeded the same way, independently of the received one.
            OcmLog.e(ex, LOG_TAG, "Cannot check and set last received sms update preference.");
        }

        // Check and set last SmsSent update preference date if SMSSync_Turned_on isn't set
        int smsSyncState = 0;
        // Unlike isSyncPreferenceEnabled, an absent SMS_SYNC_PREFERENCE leaves smsSyncState at 0
        // (SYNC_WIFIDATA) here, so SMS sync counts as enabled and the block below runs.
        try {
            String strPreference = Preferences.getPreferenceAsStr(Preferences.SMS_SYNC_PREFERENCE, context);
            if (strPreference != null) {
                smsSyncState = Integer.parseInt(strPreference);
            }
            // Skipped only when the stored string parses to 2; for example "0" or "1" both
            // continue.
            if (smsSyncState != Preferences.SYNC_NEVER) {
                lastUpdateTime = Preferences.getPreferenceAsLong(Preferences.SMS_SYNC_TURNED_ON_PREFERENCE, context);
                if (lastUpdateTime == 0) {
                    // By this point the received-SMS timestamp was seeded above, so unless that
                    // read failed it is nonzero; copying it aligns the sent-SMS timestamp with it
                    // while SMS_SYNC_TURNED_ON_PREFERENCE still reads 0.
                    lastUpdateTime = Preferences.getPreferenceAsLong(Preferences.LAST_RECEIVED_SMS_UPDATE_PREFERENCE, context);
                    Preferences.editPreferenceLong(Preferences.LAST_SENT_SMS_UPDATE_PREFERENCE, lastUpdateTime, context);
                }
            }
        } catch (OcmException ex) {
            OcmLog.e(ex, LOG_TAG, "Cannot check and set sms sync turned on date preference.");
        }
    }

    /**
     * Parses the stored sync mode string; for example "1" gives true and "2" gives false, while
     * null or "abc" make parseInt throw NumberFormatException, so the SYNC_NEVER default holds and
     * the result is false.
     */
    private static boolean isSyncPreferenceEnabled(String prefName, Context context) {
        int prefValue = Preferences.SYNC_NEVER;
        try {
            prefValue = Integer.parseInt(Preferences.getPreferenceAsStr(prefName, context));
        } catch (OcmException | NumberFormatException ex) {
            // unset or unreadable preference counts as never
        }
        return (prefValue != Preferences.SYNC_NEVER);
    }

    /**
     * Each of these three wrappers applies the same SYNC_NEVER test to its own key.
     */
    public static boolean isSmsSyncEnabled(Context context) {
        return isSyncPreferenceEnabled(SMS_SYNC_PREFERENCE, context);
    }
    public static boolean isCallSyncEnabled(Context context) {
        return isSyncPreferenceEnabled(CALL_LOG_SYNC_PREFERENCE, context);
    }
    public static boolean isCallRecordingSyncEnabled(Context context) {
        return isSyncPreferenceEnabled(AUDIO_RECORD_SYNC_PREFERENCE, context);
    }

    /**
     * Any OcmException, for example when the key holds a string instead of a boolean, is swallowed
     * and the setting reads as false, so callers never have to handle read errors.
     */
    private static boolean isSettingsEnabled(String prefName, Context context) {
        boolean val = false;
        try {
            val = Preferences.getPreferenceAsBoolean(prefName, context);
        } catch (OcmException ex) {
        }
        return val;
    }

    /**
     * These three wrappers read plain boolean switches, and an absent key means disabled.
     */
    public static boolean isSendAllCallEventsEnabled(Context context) {
        return isSettingsEnabled(Preferences.SEND_ALL_CALL_EVENTS_PREFERENCE, context);
    }
    public static boolean isCallRecordingEnabled(Context context) {
        return isSettingsEnabled(Preferences.ALLOW_RECORD_CALLS_PREFERENCE, context);
    }
    public static boolean isSendSmsFromOptimCallEnabled(Context context) {
        return isSettingsEnabled(Preferences.ALLOW_SEND_SMS_PREFERENCE, context);
    }
}
