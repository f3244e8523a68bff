/*
 * Robolectric tests of the call log path. Simulated call-state broadcasts and added call log rows
 * go through CallStateReceiver and Synchronizer. The assertions check the lines the server process
 * prints, the rows stored through CallLogDbModel and the call log sync preferences. The server
 * process starts once for the class and stops after its last test, and each test first registers
 * the app against it. Phone.runWork runs queued background work after each step, so the order of
 * broadcasts, work and looper idling matters.
 */
package com.tortebex.ocm;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.tortebex.ocm.calllog.CallStateReceiver;
import com.tortebex.ocm.db.CallLogDbModel;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.testing.App;
import com.tortebex.ocm.testing.OcServerProcess;
import com.tortebex.ocm.testing.Phone;
import com.tortebex.ocm.testing.PhoneData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A phone call's record and events reaching the server after the call.
 */
@RunWith(RobolectricTestRunner.class)
public class CallSyncTest {

    /**
     * Shared by all tests of the class. startServer sets it before the first test and stopServer
     * ends it after the last.
     */
    private static OcServerProcess server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new OcServerProcess();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private Application app;

    @Before
    public void register() throws Exception {
        // Registering before each test lets every test start from an app that is registered
        // against the running server.
        App.register(server);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The phone's call state broadcasts of one incoming call.
     */
    private void incomingCall(String number) throws Exception {
        // The three states follow the order of an answered incoming call: ringing, off hook, then
        // idle.
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK,
                TelephonyManager.EXTRA_STATE_IDLE}) {
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .setClassName(app, CallStateReceiver.class.getName())
                    .putExtra(TelephonyManager.EXTRA_STATE, state)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
            // The work each broadcast queues runs before the next state is sent, so the receiver
            // handles the states in order.
            Phone.runWork();
        }
        // Synchronizer waits for the phone to write the call into its call log.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // This runs the synchronisation work that became due while the looper was moved three
        // seconds ahead.
        Phone.runWork();
    }

    @Test
    public void endedCallUploadsItsRecordWithTheCallsId() throws Exception {
        // The call began a minute ago. A successful upload must later store this exact time as the
        // last call log update.
        long start = System.currentTimeMillis() - 60000;
        CallLogDbModel.add(new CallLogDbModel(start - 3600000, 0, "earlier-call"), app);
        PhoneData.addCall("+420606121212", CallLog.Calls.INCOMING_TYPE, start, 30);

        incomingCall("+420606121212");

        List<CallLogDbModel> rows = CallLogDbModel.getAll(app);
        // The first stored row must carry the id that the server prints with SendCallRecord.
        assertEquals(3, rows.size());
        server.awaitLine("SendCallRecord " + rows.get(0).getUuid());
        // A successful upload moves the last update mark to the uploaded call's start time and
        // sets the sync state to true.
        assertEquals(start, Preferences.getPreferenceAsLong(Preferences.LAST_CALLLOG_UPDATE_PREFERENCE, app));
        assertTrue(Preferences.getPreferenceAsBoolean(Preferences.CALLLOG_SYNC_STATE_PREFERENCE, app));
    }

    @Test
    public void refusedRecordLeavesSyncFailed() throws Exception {
        PhoneData.addCall("+420606343434", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 1000, 5);
        // With this device ID the upload is refused, so the sync has to fail.
        Preferences.editPreferenceString(Preferences.ID_PREFERENCE, "unknown-device", app);

        // The synchronizer is called directly rather than through call broadcasts, so no
        // call-state delay is involved.
        com.tortebex.ocm.calllog.Synchronizer.synchronizeCallLogWithoutTimeout(app);
        Phone.runWork();

        assertFalse(Preferences.getPreferenceAsBoolean(Preferences.CALLLOG_SYNC_STATE_PREFERENCE, app));
        // After the refusal the mark stays at 0 and the sync state stays false.
        assertEquals(0, Preferences.getPreferenceAsLong(Preferences.LAST_CALLLOG_UPDATE_PREFERENCE, app));
    }

    @Test
    public void callEventsReachServerOnlyWhenAllEventsAreSentAndCallSyncIsOn() throws Exception {
        // With the default settings, no call events go to the server.
        incomingCall("+420606565656");
        assertFalse(server.printed("SendCallEvent"));

        Preferences.editPreferenceBoolean(Preferences.SEND_ALL_CALL_EVENTS_PREFERENCE, true, app);
        // Value 2 turns call sync off, as the settings test also shows. Sending all events is not
        // enough while it is set.
        Preferences.editPreferenceString(Preferences.CALL_LOG_SYNC_PREFERENCE, "2", app);
        incomingCall("+420606565656");
        assertFalse(server.printed("SendCallEvent"));

        Preferences.editPreferenceString(Preferences.CALL_LOG_SYNC_PREFERENCE, "0", app);
        incomingCall("+420606565656");
        // The newest stored row belongs to the call just made. Both of its events carry its id,
        // first state 1 and then state 0.
        String uuid = CallLogDbModel.getAll(app).get(CallLogDbModel.getAll(app).size() - 1).getUuid();
        server.awaitLine("SendCallEvent " + uuid + " state 1 incoming");
        server.awaitLine("SendCallEvent " + uuid + " state 0 incoming");
    }
}
