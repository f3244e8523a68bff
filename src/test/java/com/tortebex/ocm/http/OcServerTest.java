/*
 * Checks the server's replies to real app messages sent through HttpOcApiClient to a server
 * process on localhost. One server process is started before the class's tests and destroyed after
 * them. Each test gets fresh app settings pointing at that process, so only the server is shared
 * between tests. A test first registers the device with a PIN, which authorizes its later
 * requests, then writes a value with one message and reads it back with another.
 */
package com.tortebex.ocm.http;

import android.app.Application;

import com.tortebex.ocm.http.message.AddCallTagsRequest;
import com.tortebex.ocm.http.message.GetAvailableLinesRequest;
import com.tortebex.ocm.http.message.GetCallTagsRequest;
import com.tortebex.ocm.http.message.GetCallTagsResponse;
import com.tortebex.ocm.http.message.GetUsersRequest;
import com.tortebex.ocm.http.message.RegisterDeviceRequest;
import com.tortebex.ocm.http.message.RemoveCallTagsRequest;
import com.tortebex.ocm.http.message.SetLineBehaviorRequest;
import com.tortebex.ocm.http.message.SetUserStateRequest;
import com.tortebex.ocm.models.CallTag;
import com.tortebex.ocm.models.PhoneLine;
import com.tortebex.ocm.models.User;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.testing.OcServerProcess;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The stand-in server's answers to the app's own messages, sent by the app's HttpOcApiClient.
 */
@RunWith(RobolectricTestRunner.class)
public class OcServerTest {

    /**
     * Shared by every test in the class: it is set in startServer and destroyed in stopServer, so
     * no single test may stop it.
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
    public void settings() {
        // Robolectric builds a new Application for each test, so the server address and phone
        // number are written here for every test rather than once per class.
        app = RuntimeEnvironment.getApplication();
        server.configure(app);
        Preferences.editPreferenceString(Preferences.PHONENUMBER_PREFERENCE, "+420602123456", app);
    }

    /**
     * Returns only the HTTP status of the registration reply; the PIN is the one input that
     * varies, and the new-device flag is raised again before each attempt.
     */
    private int register(String pin) throws Exception {
        Preferences.editPreferenceString(Preferences.PIN_PREFERENCE, pin, app);
        Preferences.editPreferenceBoolean(Preferences.NEW_DEVICE_ID_PREFERENCE, true, app);
        return HttpOcApiClient.sendMessage(new RegisterDeviceRequest("token", app), app).getResponse().getResponseCode();
    }

    @Test
    public void registrationIsRefusedForWrongPinAndAnUnknownDeviceAfterIt() throws Exception {
        // A wrong PIN is refused with 403 and the device stays unknown, so the users request that
        // follows gets 401 with the error name NotAuthorized.
        assertEquals(403, register("0000"));
        GetUsersRequest users = (GetUsersRequest) HttpOcApiClient.sendMessage(new GetUsersRequest(app), app);
        assertEquals(401, users.getResponse().getResponseCode());
        assertEquals("NotAuthorized", users.getResponse().getErrorName());

        // The server accepts 1234; after that the same users request succeeds and its first user
        // is alice.
        assertEquals(200, register("1234"));
        users = (GetUsersRequest) HttpOcApiClient.sendMessage(new GetUsersRequest(app), app);
        assertEquals("alice", users.getResponse().getUsers().getUsers().get(0).getLogin());
    }

    @Test
    public void statusAndLineBehaviorAreReadBack() throws Exception {
        // Registration comes first because an unregistered device gets 401, as the first test
        // shows.
        register("1234");
        User user = new User();
        user.setLogin("alice");
        user.setStatus("busy");
        HttpOcApiClient.sendMessage(new SetUserStateRequest(user, app), app);
        GetUsersRequest users = (GetUsersRequest) HttpOcApiClient.sendMessage(new GetUsersRequest(app), app);
        assertEquals("busy", users.getResponse().getUsers().getUsers().get(0).getStatus());

        PhoneLine line = new PhoneLine();
        line.setPhoneNumber("+420222333444");
        // A scenario behavior is sent together with the scenario to run, and both fields must come
        // back on the first line the server lists.
        line.setBehavior(PhoneLine.BEHAVIOR_SCENARIO);
        line.setExecutedScenario("sc-night");
        HttpOcApiClient.sendMessage(new SetLineBehaviorRequest(line, app), app);
        GetAvailableLinesRequest lines = (GetAvailableLinesRequest) HttpOcApiClient.sendMessage(new GetAvailableLinesRequest(app), app);
        PhoneLine read = lines.getResponse().getPhoneLines().getPhoneLines().get(0);
        assertEquals(PhoneLine.BEHAVIOR_SCENARIO, read.getBehavior());
        assertEquals("sc-night", read.getExecutedScenario());
    }

    @Test
    public void tagsAreAddedAndRemoved() throws Exception {
        register("1234");
        // The same one-tag list is passed to add and to remove, so the removal names exactly the
        // tag that was added under call-1.
        List<CallTag> note = Collections.singletonList(CallTag.createTextTag("_note:call back"));
        HttpOcApiClient.sendMessage(new AddCallTagsRequest(app, "call-1", note), app);
        GetCallTagsResponse tags = (GetCallTagsResponse) HttpOcApiClient.sendMessage(new GetCallTagsRequest(app, "call-1"), app).getResponse();
        assertEquals("_note:call back", tags.getTags().getCallTags().get(0).getTextTagText());

        HttpOcApiClient.sendMessage(new RemoveCallTagsRequest(app, "call-1", note), app);
        tags = (GetCallTagsResponse) HttpOcApiClient.sendMessage(new GetCallTagsRequest(app, "call-1"), app).getResponse();
        // After the removal the server still answers with a tag list, only an empty one.
        assertTrue(tags.getTags().getCallTags().isEmpty());
    }
}
