/*
 * Checks plain rules without any server. It covers phone number normalisation, matching and
 * merging of SMS log entries, telling text tags from other call tags, and the connected versus
 * connecting answers of Network. Each test builds its inputs directly and reads back the results,
 * so the tests share no state.
 */
package com.tortebex.ocm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tortebex.ocm.db.SmsLogDbModel;
import com.tortebex.ocm.models.CallTag;
import com.tortebex.ocm.net.Network;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of the first commit's own classes that the SMS log, call notes and syncs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstCommitRulesTest {

    @Test
    public void smsLogNormalisesMatchesAndMerges() {
        // Spaces are dropped. A number without a leading + gets the +420 prefix, while a number
        // that already has +421 keeps it.
        assertEquals("+420602123456", SmsLogDbModel.normalizePhoneNumber("602 123 456"));
        assertEquals("+421602123456", SmsLogDbModel.normalizePhoneNumber("+421 602 123 456"));

        SmsLogDbModel sent = new SmsLogDbModel(1L, SmsLogDbModel.SMS_STATE_PROCESSING, null, "send-1",
                "602123456", "+420777000111", "Hi");
        SmsLogDbModel report = new SmsLogDbModel(null, SmsLogDbModel.SMS_STATE_DELIVERED, "{\"id\":\"s\"}", "send-1",
                "+420 602 123 456", "777000111", null);
        SmsLogDbModel other = new SmsLogDbModel(null, SmsLogDbModel.SMS_STATE_SENT, null, "send-2",
                "602123456", "777000111", null);
        SmsLogDbModel received = new SmsLogDbModel(2L, SmsLogDbModel.SMS_STATE_RECEIVED, null, null,
                "602123456", "777000111", "Hi");

        // The report matches the sent entry through the same send id, even though both numbers are
        // written differently. The other entry has a different send id, and the received entry has
        // none and a received state.
        assertTrue(sent.matches(report));
        assertFalse(sent.matches(other));
        assertFalse(sent.matches(received));
        // updateFrom returns true only when it changes something. The first call copies the
        // delivered state and the SMS id, and the second call finds nothing new and returns false.
        assertTrue(sent.updateFrom(report));
        assertEquals(SmsLogDbModel.SMS_STATE_DELIVERED, sent.state);
        assertEquals("{\"id\":\"s\"}", sent.smsId);
        assertFalse(sent.updateFrom(report));
        // getSrc returns the source number in its normalised form.
        assertEquals("+420602123456", received.getSrc());
        assertTrue(sent.isValid());
    }

    @Test
    public void callTagsTellTextTags() throws Exception {
        CallTag note = CallTag.createTextTag("_note:call back");
        // A tag from createTextTag counts as a text tag and keeps its whole text, prefix included.
        assertTrue(note.isTextTag());
        assertEquals("_note:call back", note.getTextTagText());

        // In server JSON, the TextTag class name marks a text tag. A tag that only has a tagName
        // is not one.
        CallTag fromServer = new CallTag(new JSONObject("{\"_class\": \"com.tortebex.costra.optimcall.call.TextTag\", \"text\": \"x\"}"));
        assertTrue(fromServer.isTextTag());
        CallTag priority = new CallTag(new JSONObject("{\"tagName\": \"DistributionPriority\"}"));
        assertFalse(priority.isTextTag());
    }

    @Test
    public void networkChecksFollowTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network in the connecting state counts as connecting but not as connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(Network.isNetworkConnected(context));
        assertTrue(Network.isNetworkConnecting(context));

        // With no active network, the connecting check is false too.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Network.isNetworkConnecting(context));
    }
}
