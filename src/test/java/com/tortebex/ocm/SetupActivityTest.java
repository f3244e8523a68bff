/*
 * Runs the setup activity end to end against one server process shared by the whole class,
 * registering either through the typed pages or through a scanned code. open() grants
 * READ_PHONE_STATE and builds the activity, and page() finds a pager page by its section argument.
 * fillPages() walks sections 0 to 3, entering the phone number, port, host and PIN.
 * Phone.runWork() is called after input and before the server's printed lines are checked.
 * Phone.boot() runs before every test, and all tests share the server's single port.
 */
package com.tortebex.ocm;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.tortebex.ocm.onboarding.OnboardingActivity;
import com.tortebex.ocm.preference.Preferences;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    /**
     * Static so one process serves every test: it is created in startServer and stopped in
     * stopServer.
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

    /**
     * Both fields are set by each open() call, so the helpers always act on the most recently
     * opened setup activity.
     */
    private ActivityController<SetupActivity> controller;
    private SetupActivity activity;

    @Before
    public void boot() throws Exception {
        Phone.boot();
    }

    private SetupActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller = Robolectric.buildActivity(SetupActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /**
     * Idling first lets pending fragment work finish so the pager's pages are in the fragment
     * manager. Every fragment there must have arguments, or getArguments() yields null and this
     * throws a NullPointerException. If no page carries the given section, it throws
     * AssertionError.
     */
    private android.view.View page(int section) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt(SetupActivity.SECTION_NUMBER) == section) {
                return fragment.getView();
            }
        }
        throw new AssertionError("No page " + section);
    }

    /**
     * Types the text into the field on the given page, then presses that page's forward button;
     * the page is looked up again so the looper idles between the two steps.
     */
    private void fillAndGo(int section, int field, String text) {
        ((TextView) page(section).findViewById(field)).setText(text);
        page(section).findViewById(R.id.btn_setup_forward).performClick();
    }

    private void registerWithPin(String pin) throws Exception {
        fillPages(pin);
        Phone.runWork();
    }

    private void fillPages(String pin) {
        open();
        // Section 0 takes no input, so forward leads straight to the phone number page.
        page(0).findViewById(R.id.btn_setup_forward).performClick();
        fillAndGo(1, R.id.et_setup_box, "+420602123456");
        ((TextView) page(2).findViewById(R.id.et_setup_box2)).setText(String.valueOf(server.getPort()));
        fillAndGo(2, R.id.et_setup_box, "localhost");
        fillAndGo(3, R.id.et_setup_box, pin);
    }

    /**
     * Reads started activities until one targets OnboardingActivity, returning false when the
     * queue runs out; each call consumes every intent it reads.
     */
    private boolean onboardingOpened() {
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !OnboardingActivity.class.getName().equals(started.getComponent().getClassName()));
        return started != null;
    }

    @Test
    public void startWithoutServerOpensSetupAndLeavesOtherAppsSyncOn() {
        // Master sync is turned on first so the test can show that starting without a server
        // leaves it on, while the app's own account sync stays off.
        ContentResolver.setMasterSyncAutomatically(true);
        OcmActivity main = Robolectric.buildActivity(OcmActivity.class).setup().get();

        // With no server stored, the first activity the main window starts is SetupActivity.
        assertEquals(SetupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertFalse(ContentResolver.getSyncAutomatically(new Account(OcmActivity.ACCOUNT, OcmActivity.ACCOUNT_TYPE), OcmActivity.AUTHORITY));
    }

    @Test
    public void registeringBySetupPagesOpensOnboarding() throws Exception {
        registerWithPin("1234");

        // The printed server line shows the registration request arrived.
        assertTrue(server.printed("RegisterExternalDevice alice"));
        assertTrue("onboarding opened", onboardingOpened());
        // After a successful registration, setup finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registrationTriedOfflineIsSentAsNewFromTheMainWindowLater() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline during registration; the saved
        // NetworkInfo is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        registerWithPin("1234");
        shadowOf(activity).clickMenuItem(R.id.action_exit);

        shadowOf(cm).setActiveNetworkInfo(network);
        App.grantPermissions();
        OcmActivity main = Robolectric.buildActivity(OcmActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_register_device);
        Phone.runWork();

        // The later attempt from the main window must go out as a new registration, not an update,
        // and must save the registered flag.
        assertFalse(server.printed("UpdateExternalDevice"));
        assertTrue(Preferences.getPreferenceAsBoolean(Preferences.DEVICE_REGISTERED_PREFERENCE, app));
    }

    @Test
    public void exitingSetupWhileRegistrationRunsOpensNothingLater() throws Exception {
        fillPages("1234");
        shadowOf(activity).clickMenuItem(R.id.action_exit);
        // The activity is destroyed before the work runs, and no onboarding screen may open
        // afterwards.
        controller.pause().stop().destroy();
        Phone.runWork();

        assertFalse(onboardingOpened());
    }

    private void scan(String contents) throws Exception {
        open();
        server.configure(RuntimeEnvironment.getApplication());
        page(0).findViewById(R.id.btn_setup_scan).performClick();
        // The scan button may start other activities first, so the loop skips them until the
        // CaptureActivity request; if none was started, scanner becomes null and the loop throws a
        // NullPointerException.
        ShadowActivity.IntentForResult scanner;
        do {
            scanner = shadowOf(activity).getNextStartedActivityForResult();
        } while (!CaptureActivity.class.getName().equals(scanner.intent.getComponent().getClassName()));
        // The reply carries the barcode library's RESULT and RESULT_FORMAT extras and is sent
        // against the same intent that was started.
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, contents).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        Phone.runWork();
    }

    @Test
    public void scannedCodeRegistersDevice() throws Exception {
        // The code text is newline-separated key=value lines: uri with host and port, then
        // phoneNumber, then pin.
        scan("uri=localhost:" + server.getPort() + "\nphoneNumber=+420602123456\npin=1234");

        server.awaitLine("RegisterExternalDevice alice");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannedCodeWithoutPhoneNumberShowsError() throws Exception {
        // An empty phoneNumber value must end in a dialog showing the empty phone number message.
        scan("uri=localhost\nphoneNumber=\npin=1234");

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.empty_phonenumber), message.getText().toString());
    }

    @Test
    public void languageButtonSwitchesBetweenCzechAndEnglish() throws Exception {
        open();
        // The first open shows Czech text, and the back button on page 0 starts SetupActivity
        // again; each later open shows the other language, so the texts alternate.
        assertEquals("Naskenujte registrační kód, nebo zadejte nastavení ručně.", description());
        page(0).findViewById(R.id.btn_setup_back).performClick();
        assertEquals(SetupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        open();
        assertEquals("Scan the registration code, or enter the settings by hand.", description());
        page(0).findViewById(R.id.btn_setup_back).performClick();
        open();
        assertEquals("Naskenujte registrační kód, nebo zadejte nastavení ručně.", description());
    }

    private String description() {
        return ((TextView) page(0).findViewById(R.id.tv_setup_description)).getText().toString();
    }

    @Test
    public void wrongPinShowsFailureDialog() throws Exception {
        // A PIN the server rejects must end in a dialog titled with the invalid credentials text.
        registerWithPin("9999");

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        // HttpService writes its messages in the phone's language, not the app's chosen one.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.credentials_invalid), title.getText().toString());
    }
}
