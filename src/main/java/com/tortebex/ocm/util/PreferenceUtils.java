/*
 * Reads whether a server address is stored, switches automatic sync on or off for the app's sync
 * account through ContentResolver, and sets the call log, SMS and recording sync preferences to
 * the never value. All methods are static and keep no state of their own. The sync switches build
 * the account from OcmActivity's constants on every call.
 */
package com.tortebex.ocm.util;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;

import com.tortebex.ocm.OcmActivity;
import com.tortebex.ocm.preference.Preferences;

/**
 * Checks and switches over the stored settings that several screens share.
 */
public class PreferenceUtils {

    private static final String LOG_TAG = PreferenceUtils.class.getSimpleName();
    /**
     * Preferences.SYNC_NEVER is turned into text once, because editPreferenceString stores these
     * sync settings as strings.
     */
    private static final String SYNC_NEVER = String.valueOf(Preferences.SYNC_NEVER);

    /**
     * Returns true when Preferences reports the server preference as set. An OcmException while
     * reading it is logged and counted as not set, so callers never see it.
     */
    public static boolean serverSet(Context context) {
        try {
            return Preferences.isStringPreferenceSet(Preferences.SERVER_PREFERENCE, context);
        } catch (OcmException e) {
            OcmLog.e(e, LOG_TAG, "Cannot read the server preference.");
            return false;
        }
    }

    /**
     * Turns the account's automatic sync on.
     */
    public static void enableSyncValues(Context context) {
        // ContentResolver keeps this flag per account and authority itself, not in the app's
        // preferences.
        ContentResolver.setSyncAutomatically(syncAccount(), OcmActivity.AUTHORITY, true);
    }

    /**
     * Turns the account's automatic sync off.
     */
    public static void disableSyncValues(Context context) {
        ContentResolver.setSyncAutomatically(syncAccount(), OcmActivity.AUTHORITY, false);
    }

    public static void disableCallSync(Context context) {
        Preferences.editPreferenceString(Preferences.CALL_LOG_SYNC_PREFERENCE, SYNC_NEVER, context);
    }

    public static void disableSmsSync(Context context) {
        Preferences.editPreferenceString(Preferences.SMS_SYNC_PREFERENCE, SYNC_NEVER, context);
    }

    public static void disableRecordingsSync(Context context) {
        Preferences.editPreferenceString(Preferences.AUDIO_RECORD_SYNC_PREFERENCE, SYNC_NEVER, context);
    }

    /**
     * A new Account is built on each call. Android compares accounts by name and type, so every
     * instance names the same sync account.
     */
    private static Account syncAccount() {
        return new Account(OcmActivity.ACCOUNT, OcmActivity.ACCOUNT_TYPE);
    }
}
