package com.tortebex.ocm.util;

import android.content.Context;

import com.tortebex.ocm.calllog.Synchronizer;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.dualsim.SimManager;

import java.util.UUID;

/**
 * Device id, dual SIM detection and the start of the syncs.
 */
public class CommonUtils {

    private static final String LOG_TAG = CommonUtils.class.getSimpleName();

    /**
     * The id sent in every message's credentials. A new one is made when none is stored or when
     * new_device_id_preference asks for it; the flag is then cleared.
     */
    public static String readDeviceId(Context context) throws OcmException {
        String deviceId = Preferences.getPreferenceAsStr(Preferences.ID_PREFERENCE, context);
        if (deviceId == null || deviceId.isEmpty()
                || Preferences.getPreferenceAsBoolean(Preferences.NEW_DEVICE_ID_PREFERENCE, context)) {
            deviceId = UUID.randomUUID().toString();
            Preferences.editPreferenceString(Preferences.ID_PREFERENCE, deviceId, context);
            Preferences.editPreferenceBoolean(Preferences.NEW_DEVICE_ID_PREFERENCE, false, context);
            OcmLog.i(LOG_TAG, "New device id %s", deviceId);
        }
        return deviceId;
    }

    public static boolean detectDualSim(Context context) {
        return new SimManager(context).getActiveSubscriptionInfoList().size() > 1;
    }

    /**
     * Sends the call records not yet uploaded, when call log sync is on.
     */
    public static void startSyncServices(Context context) {
        if (Preferences.isCallSyncEnabled(context)) {
            Synchronizer.synchronizeCallLogWithoutTimeout(context);
        }
    }
}
