package com.tortebex.ocm.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortebex.ocm.OcmActivity;
import com.tortebex.ocm.preference.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void numbersAreFormattedForDisplayAndRejectedWhenInvalid() {
        assertEquals("+420 602 123 456", StringUtils.formatNumber("602 123 456", "CZ"));
        assertEquals("+44 20 7946 0958", StringUtils.formatNumber("+442079460958", "CZ"));
        assertNull(StringUtils.formatNumber("123", "CZ"));
        assertNull(StringUtils.formatNumber("not a number", "CZ"));
        assertEquals("+420602123456", StringUtils.normalizeNumber("+420 602 123 456"));
        assertEquals("602123456", StringUtils.normalizeNumber("602 123 456"));
    }

    @Test
    public void deviceIdIsKeptUntilRegistrationAsksForANewOne() throws Exception {
        String first = CommonUtils.readDeviceId(app);
        assertEquals(first, CommonUtils.readDeviceId(app));

        Preferences.editPreferenceBoolean(Preferences.NEW_DEVICE_ID_PREFERENCE, true, app);
        String renewed = CommonUtils.readDeviceId(app);

        assertNotEquals(first, renewed);
        assertEquals(renewed, CommonUtils.readDeviceId(app));
        assertFalse(Preferences.getPreferenceAsBoolean(Preferences.NEW_DEVICE_ID_PREFERENCE, app));
    }

    @Test
    public void broadcastsCarryTheExtrasTheirReceiversRead() {
        List<Intent> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter(OcmActivity.ERROR_BROADCAST);
        filter.addAction(OcmActivity.ADDRESS_BOOK_BROADCAST);
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);

        BroadcastSender.sendErrorBroadcast("Server error", "Unknown device", "NotAuthorized", 401, app);
        BroadcastSender.sendBroadcastCallViaOc("+420602123456", "+420222333444", app);
        BroadcastSender.sendBroadcastCallViaOcDefault("+420602123456", app);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Server error", received.get(0).getStringExtra(OcmActivity.ERROR_BROADCAST));
        assertEquals("Unknown device", received.get(0).getStringExtra(OcmActivity.ERROR_BROADCAST_MESSAGE));
        assertEquals("NotAuthorized", received.get(0).getStringExtra(OcmActivity.ERROR_BROADCAST_NAME));
        assertEquals(401, received.get(0).getIntExtra(OcmActivity.ERROR_BROADCAST_CODE, 0));
        assertEquals("+420222333444", received.get(1).getStringExtra(OcmActivity.CALL_DIALER_LINE));
        assertFalse(received.get(2).hasExtra(OcmActivity.CALL_DIALER_LINE));
        assertEquals("+420602123456", received.get(2).getStringExtra(OcmActivity.CALL_DIALER_NUMBER));
    }
}
