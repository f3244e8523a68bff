/*
 * Registers the app with a server process shared by the class before every test, then covers SMS
 * sending started by a push, the SMS sync job and the background service setting. pushSendSms()
 * delivers a sendSms push and returns the last message the SmsManager shadow recorded.
 * radioAnswers() replays that message's sent PendingIntent as an ordered broadcast with a chosen
 * result code. Together they let each state report reach the server in order: processing on the
 * push, then sent or failed. The other tests read JobScheduler's pending jobs and follow the
 * background job through service start, foreground notification, SMS observer and shutdown.
 */
package com.tortebex.ocm;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;

import com.tortebex.ocm.db.SmsLogDbCache;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.sms.SmsObserverService;
import com.tortebex.ocm.sms.SmsSyncTrigger;
import com.tortebex.ocm.sync.background.BackgroundService;
import com.tortebex.ocm.sync.background.JobService;
import com.tortebex.ocm.testing.App;
import com.tortebex.ocm.testing.OcServerProcess;
import com.tortebex.ocm.testing.Phone;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SMS sent at the server's request, the SMS sync timer, and the background service setting.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsAndBackgroundTest {

    /**
     * The SMS id is itself a JSON string, and the server lines are expected to carry it unchanged.
     */
    private static final String SMS_ID = "{\"id\":\"sms-1\"}";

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
        App.register(server);
        app = RuntimeEnvironment.getApplication();
    }

    private ShadowSmsManager.TextSmsParams pushSendSms() throws Exception {
        Map<String, String> push = new HashMap<>();
        push.put("action", "sendSms");
        push.put("phoneNumber", "+420607111222");
        push.put("sms", "Your order is ready");
        push.put("smsId", SMS_ID);
        Phone.push(push);
        // Returns null when no SMS was sent, which the no-server test relies on.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /**
     * The radio's answer to a sent SMS, as Android hands it to the app's receiver.
     */
    private void radioAnswers(ShadowSmsManager.TextSmsParams sms, int resultCode) throws Exception {
        // The intent saved inside the sent PendingIntent is what the app's receiver listens for.
        Intent sent = shadowOf(sms.getSentIntent()).getSavedIntent();
        // Sending it as an ordered broadcast with resultCode as the initial code lets the receiver
        // read that value as its result code.
        app.sendOrderedBroadcast(sent, null, null, null, resultCode, null, null);
        Phone.runWork();
    }

    @Test
    public void sendSmsPushSendsTheTextAndReportsItsStates() throws Exception {
        ShadowSmsManager.TextSmsParams sms = pushSendSms();
        assertEquals("+420607111222", sms.getDestinationAddress());
        assertEquals("Your order is ready", sms.getText());
        // The processing state must be reported before the radio has answered.
        server.awaitLine("ExternalSmsStateChanged " + SMS_ID + " processing");

        radioAnswers(sms, Activity.RESULT_OK);

        server.awaitLine("ExternalSmsStateChanged " + SMS_ID + " sent");
        // The local SMS log cache keeps the state too, and index 0 is the only SMS this test
        // sends.
        assertEquals("sent", SmsLogDbCache.init(app).smsList.get(0).state);
    }

    @Test
    public void failedSendIsReportedAsFailed() throws Exception {
        // RESULT_ERROR_GENERIC_FAILURE must be reported to the server as failed.
        radioAnswers(pushSendSms(), SmsManager.RESULT_ERROR_GENERIC_FAILURE);

        server.awaitLine("ExternalSmsStateChanged " + SMS_ID + " failed");
    }

    @Test
    public void sendSmsPushDoesNothingWithoutServer() throws Exception {
        // Without a stored server the push must be ignored, so no SMS is recorded.
        Preferences.removePreference(Preferences.SERVER_PREFERENCE, app);

        assertNull(pushSendSms());
    }

    @Test
    public void smsSyncTimerFollowsTheSetting() {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // With the setting "1", resetTimer must schedule a periodic SmsObserverService job that
        // needs an unmetered network; with "2" it must leave no such job pending.
        Preferences.editPreferenceString(Preferences.SMS_SYNC_PREFERENCE, "1", app);
        SmsSyncTrigger.resetTimer(app);
        JobInfo job = smsSyncJob(scheduler);
        assertTrue(job.getRequiredNetwork().hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED));
        assertTrue(job.isPeriodic());

        Preferences.editPreferenceString(Preferences.SMS_SYNC_PREFERENCE, "2", app);
        SmsSyncTrigger.resetTimer(app);
        assertNull(smsSyncJob(scheduler));
    }

    /**
     * Returns the pending job whose service is SmsObserverService, or null if there is none.
     */
    private static JobInfo smsSyncJob(JobScheduler scheduler) {
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (SmsObserverService.class.getName().equals(job.getService().getClassName())) {
                return job;
            }
        }
        return null;
    }

    @Test
    public void backgroundSettingRunsAndStopsForegroundService() throws Exception {
        Preferences.editPreferenceBoolean(Preferences.BACKGROUND_SERVICE_PREFERENCE, true, app);
        Preferences.editPreferenceString(Preferences.SMS_SYNC_PREFERENCE, "0", app);
        ActivityController<OcmActivity> controller = Robolectric.buildActivity(OcmActivity.class).setup();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 1 is expected to be the background job that targets JobService.
        JobInfo job = scheduler.getPendingJob(1);
        assertEquals(JobService.class.getName(), job.getService().getClassName());

        // The scheduler runs the job, and the job starts the service.
        JobService jobService = Robolectric.buildService(JobService.class).create().get();
        // The job is started with null JobParameters, and the service start it makes is read from
        // the application shadow.
        jobService.onStartJob(null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), start.getComponent().getClassName());
        ServiceController<BackgroundService> running = Robolectric.buildService(BackgroundService.class, start).create()
                .startCommand(0, 1).startCommand(0, 2);
        BackgroundService service = running.get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // One SMS observer, however often the service is started, and none once it is gone.
        assertEquals(1, smsObservers());

        Preferences.editPreferenceBoolean(Preferences.BACKGROUND_SERVICE_PREFERENCE, false, app);
        // Pausing and resuming the main activity with the setting off must finish the job and make
        // the service stop itself.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(jobService).getIsJobFinished());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The observer count is checked only after the service is destroyed.
        running.destroy();
        assertEquals(0, smsObservers());
    }

    private int smsObservers() {
        // Counts the content observers registered for the SMS content URI through the content
        // resolver shadow.
        return shadowOf(app.getContentResolver()).getContentObservers(Uri.parse("content://sms")).size();
    }
}
