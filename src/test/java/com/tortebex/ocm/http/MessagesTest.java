/*
 * Builds the app's request messages from stored settings and checks their JSON, feeds sample
 * server replies to the response parsers, and round-trips a User through a Parcel. The settings
 * method stores the server, PIN and phone number before each test, and every request is built from
 * them with the application as its context. The request checks show which credential fields each
 * message carries. The response checks show how lines are ordered, how call records are formatted,
 * and how an error reply fills the error name and reason in place of data.
 */
package com.tortebex.ocm.http;

import android.app.Application;
import android.content.Intent;

import com.tortebex.ocm.http.message.GetAvailableLinesResponse;
import com.tortebex.ocm.http.message.GetOcCallLogsResponse;
import com.tortebex.ocm.http.message.GetUsersResponse;
import com.tortebex.ocm.http.message.RegisterDeviceRequest;
import com.tortebex.ocm.http.message.SetUserStateRequest;
import com.tortebex.ocm.http.message.UpdateExternalDeviceRequest;
import com.tortebex.ocm.models.OcCallLog;
import com.tortebex.ocm.models.User;
import com.tortebex.ocm.models.UserStatus;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.testing.Phone;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The JSON of the app's messages as the server reads it, and the parsing of its replies.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private Application app;

    @Before
    public void settings() {
        app = RuntimeEnvironment.getApplication();
        Preferences.editPreferenceString(Preferences.SERVER_PREFERENCE, "localhost", app);
        Preferences.editPreferenceString(Preferences.PIN_PREFERENCE, "1234", app);
        Preferences.editPreferenceString(Preferences.PHONENUMBER_PREFERENCE, "+420602123456", app);
    }

    @Test
    public void onlyRegistrationCarriesThePinWhichMaskingHides() throws Exception {
        JSONObject registration = new RegisterDeviceRequest("token-1", app).getMessageAsJson();
        JSONObject credentials = registration.getJSONObject("credentials");
        // Of the requests built here, only registration carries registrationPin, and tenant comes
        // from the server setting.
        assertEquals("1234", credentials.getString("registrationPin"));
        assertEquals("localhost", credentials.getString("tenant"));
        assertTrue(credentials.has("deviceId"));
        assertEquals("+420602123456", registration.getJSONArray("phoneNumbers").getString(0));

        // getMessageWithoutPin puts five asterisks in place of both the PIN and the push token.
        JSONObject masked = new JSONObject(new RegisterDeviceRequest("token-1", app).getMessageWithoutPin());
        assertEquals("*****", masked.getJSONObject("credentials").getString("registrationPin"));
        assertEquals("*****", masked.getString("gcmRegistrationToken"));

        User user = new User();
        user.setLogin("alice");
        user.setStatus("busy");
        JSONObject state = new SetUserStateRequest(user, app).getMessageAsJson();
        assertFalse(state.getJSONObject("credentials").has("registrationPin"));
        // The deviceId is the same in requests built from the same settings.
        assertEquals(credentials.getString("deviceId"), state.getJSONObject("credentials").getString("deviceId"));
        assertEquals("busy", state.getString("state"));

        JSONObject update = new UpdateExternalDeviceRequest("token-2", app).getMessageAsJson();
        // The update request carries no tenant and sends the newer token.
        assertFalse(update.getJSONObject("credentials").has("tenant"));
        assertEquals("token-2", update.getString("gcmRegistrationToken"));
    }

    @Test
    public void responsesParseDataAndTheirErrors() throws Exception {
        try {
            // A 200 reply without users must throw OcmException, and fail() runs only if it does
            // not.
            new GetUsersResponse(null).processResponse(200, "{\"states\": {}}");
            fail("users are required");
        } catch (OcmException expected) {
        }

        GetAvailableLinesResponse lines = new GetAvailableLinesResponse();
        lines.processResponse(200, "{\"availableLines\": [{\"line\": \"+420222333555\", \"behavior\": \"redirect\", "
                + "\"redirectTo\": \"+420602123456\"}, {\"line\": \"+420222333444\"}]}");
        // The lines do not keep their reply order: the second line of the reply is at index 0 and
        // the redirected one is at index 1.
        assertEquals("+420222333444", lines.getPhoneLines().getPhoneLines().get(0).getPhoneNumber());
        assertEquals("+420602123456", lines.getPhoneLines().getPhoneLines().get(1).getRedirectTo());
        // A reply with no identifications gives an empty list, not null.
        assertTrue(lines.getAvailableLines().getIdentifications().getIdentifications().isEmpty());

        GetOcCallLogsResponse records = new GetOcCallLogsResponse();
        records.processResponse(200, "{\"callRecords\": [{\"callId\": \"c1\", \"startTime\": 0, \"connectedLength\": 3725,"
                + " \"callerNumber\": \"602123456\", \"calledNumber\": \"12\"}]}");
        OcCallLog record = records.getCallLogs().getOcCallLogs().get(0);
        // connectedLength 3725 seconds is 1 hour, 2 minutes and 5 seconds, so it is written as
        // 01:02:05.
        assertEquals("01:02:05", record.getDuration());
        // The nine-digit caller number comes back with a country prefix and spaced groups, while
        // the two-digit called number gives null.
        assertEquals("+420 602 123 456", record.getCallerNumber());
        assertNull(record.getCalleeNumber());

        GetUsersResponse refused = new GetUsersResponse(null);
        // A 401 reply fills the error name and reason from its JSON and leaves the users null.
        refused.processResponse(401, "{\"name\": \"NotAuthorized\", \"reason\": \"Unknown device\"}");
        assertEquals("NotAuthorized", refused.getErrorName());
        assertEquals("Unknown device", refused.getErrorReason());
        assertNull(refused.getUsers());
    }

    @Test
    public void userSurvivesTheParcelOfItsWork() {
        User user = new User();
        user.setLogin("alice");
        user.setStatus("away");
        UserStatus away = new UserStatus();
        away.setName("away");
        away.setLocalizedName("Away");
        user.setAvailableStatuses(Arrays.asList(away));

        // The copy read back from the Intent must keep the login, the status and the nested list
        // of available statuses.
        User copy = Phone.throughParcel(new Intent().putExtra("User", user)).getParcelableExtra("User");

        assertEquals("alice", copy.getLogin());
        assertEquals("away", copy.getStatus());
        assertEquals("Away", copy.getAvailableStatuses().get(0).getLocalizedName());
    }
}
