/*
 * Robolectric tests of OcmActivity's main window. They drive its tabs, dialogs and menu, then
 * check the lines the server process prints, the intents started, toasts and fragment visibility.
 * The server process starts once per class. Before each test the app registers and a new activity
 * is built through setup. Helpers switch tabs, find fragments by class, press dialog buttons and
 * pull started intents. Most steps end with Phone.runWork so queued background work finishes
 * before the next assertion.
 */
package com.tortebex.ocm;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tortebex.ocm.models.UserStatus;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.testing.App;
import com.tortebex.ocm.testing.OcServerProcess;
import com.tortebex.ocm.testing.Phone;
import com.tortebex.ocm.testing.PhoneData;
import com.tortebex.ocm.util.BroadcastSender;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main window's jobs, from the screen to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

    /**
     * Shared by all tests of the class. It is started before the first test and stopped after the
     * last.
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

    private ActivityController<OcmActivity> controller;
    private OcmActivity activity;
    private Application app;

    @Before
    public void open() throws Exception {
        // Registration comes before the activity is built, so the window opens as a registered
        // app.
        App.register(server);
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(OcmActivity.class).setup();
        activity = controller.get();
        Phone.runWork();
    }

    /**
     * Moves the ViewPager to the given page, then runs the work that the shown tab starts.
     */
    private void showTab(int tab) throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager_setup)).setCurrentItem(tab);
        Phone.runWork();
    }

    /**
     * Returns the first fragment of the given type that the activity's fragment manager holds, and
     * fails the test when there is none.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("No " + type.getSimpleName());
    }

    /**
     * The button value is one of the AlertDialog BUTTON constants. The click applies to the most
     * recently shown dialog.
     */
    private void clickDialog(int button) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Phone.runWork();
    }

    /**
     * Started intents are consumed in order until one has the given action. Any skipped intents
     * are gone, so a later call cannot find them.
     */
    private Intent startedActivity(String action) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("No activity started for " + action);
    }

    @Test
    public void infoTabShowsStatusFromServerAndSendsChosenOne() throws Exception {
        Spinner states = activity.findViewById(R.id.spinner_info_user_state);
        // The server's status list gives three entries, and available is the one selected at
        // first.
        assertEquals(3, states.getCount());
        assertEquals("available", ((UserStatus) states.getSelectedItem()).getName());

        // Choosing the third entry must reach the server as the away state for user alice.
        states.setSelection(2);
        Phone.runWork();

        server.awaitLine("SetUserState alice away");
    }

    @Test
    public void dialerSuggestsContactsAndCallsThroughServerOrPhone() throws Exception {
        PhoneData.addContact("Anna", "602 111 222", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        PhoneData.addContact("Jan $ Novak", "777 888 999", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        showTab(1);
        CallScreen dialer = fragment(CallScreen.class);
        Spinner lines = activity.findViewById(R.id.spinner_call_screen_out);
        // Position 0 stands for calling from this phone, and the following positions are the
        // server's lines.
        assertEquals(activity.getString(R.string.calllog_this_phone), lines.getItemAtPosition(0));
        assertEquals("+420222333444", lines.getItemAtPosition(1));

        for (int key : new int[]{R.id.btn_dialer_6, R.id.btn_dialer_0, R.id.btn_dialer_2}) {
            activity.findViewById(key).performClick();
        }
        RecyclerView suggestions = activity.findViewById(R.id.rv_call_screen_search);
        // The suggestions can arrive after the contacts query finishes. The loop types a digit and
        // deletes it again, rerunning the search until exactly one suggestion shows.
        dialer.update(activity);
        Phone.runWork();
        Phone.waitFor(() -> {
            dialer.addNumber("1");
            dialer.removeNumber();
            return suggestions.getAdapter().getItemCount() == 1;
        });
        EditText number = activity.findViewById(R.id.et_call_screen_number);
        // Adding and then removing a digit leaves the typed text at 602.
        assertEquals("602", number.getText().toString());

        // Line position 1 is a server line, so the call goes to the server as CallDial rather than
        // through the phone.
        lines.setSelection(1);
        Phone.runWork();
        activity.findViewById(R.id.btn_dialer_call).performClick();
        Phone.runWork();
        server.awaitLine("CallDial from " + App.PHONE_NUMBER + " to 602 on line +420222333444");

        // Position 0 dials from the phone itself, through an ACTION_CALL intent with a tel URI.
        lines.setSelection(0);
        Phone.runWork();
        activity.findViewById(R.id.btn_dialer_call).performClick();
        assertEquals(Uri.parse("tel:602"), startedActivity(Intent.ACTION_CALL).getData());

        // A long press clears the whole number, so the next call attempt shows the empty-number
        // toast.
        activity.findViewById(R.id.btn_call_screen_delete).performLongClick();
        activity.findViewById(R.id.btn_dialer_call).performClick();
        assertEquals(activity.getString(R.string.call_screen_number_empty), ShadowToast.getTextOfLatestToast());

        // "526" spells "Jan"; the rest of the name is copied as it is.
        for (int key : new int[]{R.id.btn_dialer_5, R.id.btn_dialer_2, R.id.btn_dialer_6}) {
            activity.findViewById(key).performClick();
        }
        assertEquals(1, suggestions.getAdapter().getItemCount());
    }

    @Test
    public void leavingTheWindowWhileContactsLoadDoesNotCrash() throws Exception {
        showTab(1);
        // The queries are held so they are still pending when the window goes away.
        PhoneData.holdQueries();
        fragment(CallScreen.class).update(activity);
        activity.findViewById(R.id.btn_dialer_contacts).performClick();
        Phone.runWork();

        // The window is destroyed while both contacts queries are still held.
        controller.pause().stop().destroy();

        // Releasing the two held queries after the destroy must raise no errors.
        assertEquals(new ArrayList<Throwable>(), PhoneData.releaseQueries(2));
    }

    @Test
    public void contactsListCallsContactThroughServer() throws Exception {
        PhoneData.addContact("Bohdan", "603 333 444", ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        showTab(1);
        ((Spinner) activity.findViewById(R.id.spinner_call_screen_out)).setSelection(2);
        Phone.runWork();

        activity.findViewById(R.id.btn_dialer_contacts).performClick();
        Phone.runWork();
        CallScreenContacts contacts = fragment(CallScreenContacts.class);
        assertFalse(contacts.isHidden());
        RecyclerView list = activity.findViewById(R.id.rv_contacts);
        // The list fills only after its query, so the test waits for an adapter and one row.
        Phone.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // Tapping the contact asks for confirmation, and the positive button places the call.
        clickDialog(AlertDialog.BUTTON_POSITIVE);

        // The server receives the contact's number in its international form, with spaces.
        server.awaitLine("CallDial from " + App.PHONE_NUMBER + " to +420 603 333 444 on line +420222333555");
    }

    @Test
    public void setContactPushFillsDialer() throws Exception {
        Map<String, String> push = new HashMap<>();
        push.put("action", "setContact");
        push.put("phoneNumber", "+420777888999");
        // A push whose action is setContact carries the number to put into the dialer.
        Phone.push(push);

        // Android brings the running main window forward with the push's intent.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals("+420777888999", call.getStringExtra(OcmActivity.CLICK_TO_CALL));
        // Delivers the push's intent to the running window the way onNewIntent would, pausing and
        // resuming around it.
        controller.pause().newIntent(call).resume();
        Phone.runWork();

        // The window switches to the dialer tab and fills in the pushed number.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager_setup)).getCurrentItem());
        assertEquals("+420777888999", ((EditText) activity.findViewById(R.id.et_call_screen_number)).getText().toString());
    }

    @Test
    public void linesTabShowsLinesAndChangesBehavior() throws Exception {
        showTab(2);
        Spinner lines = activity.findViewById(R.id.spinner_lines_select);
        // Two lines are listed, and the second one is set to use a scenario named Office hours.
        assertEquals(2, lines.getCount());
        lines.setSelection(1);
        Phone.runWork();
        assertTrue(((android.widget.ToggleButton) activity.findViewById(R.id.btn_lines_use_scenario)).isChecked());
        assertEquals("Office hours", ((TextView) activity.findViewById(R.id.tv_lines_selected_scenario)).getText().toString());

        // Calling the mobile needs a confirmation. The server then redirects the line to the
        // registered phone number, and the scenario card is hidden.
        activity.findViewById(R.id.btn_lines_call_mobile).performClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE);

        server.awaitLine("SetLineBehavior +420222333555 redirect redirectTo=" + App.PHONE_NUMBER);
        assertTrue(((android.widget.ToggleButton) activity.findViewById(R.id.btn_lines_call_mobile)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.card_lines_scenario).getVisibility());

        // The status and extension choices each need a confirmation, and each one sends its own
        // behaviour for the line.
        activity.findViewById(R.id.btn_lines_use_status).performClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        server.awaitLine("SetLineBehavior +420222333555 status");
        activity.findViewById(R.id.btn_lines_call_extension).performClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        server.awaitLine("SetLineBehavior +420222333555 default");
        assertTrue(((android.widget.ToggleButton) activity.findViewById(R.id.btn_lines_call_extension)).isChecked());

        // Picking a scenario opens a dialog whose spinner shows the chosen scenario's description.
        // Confirming the second choice sends its id together with the redirect number.
        activity.findViewById(R.id.btn_lines_use_scenario).performClick();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) pick.findViewById(R.id.spinner_lines_select_scenario)).setSelection(1);
        Phone.runWork();
        assertEquals("Play the closed message and take a voice message.",
                ((TextView) pick.findViewById(R.id.tv_lines_scenario_dialog_description)).getText().toString());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        server.awaitLine("SetLineBehavior +420222333555 scenario redirectTo=" + App.PHONE_NUMBER + " scenario=sc-night");
        assertEquals("Night", ((TextView) activity.findViewById(R.id.tv_lines_selected_scenario)).getText().toString());
    }

    @Test
    public void callHistoryListsRecordsCallsBackAndKeepsNote() throws Exception {
        long start = System.currentTimeMillis() + 1000;
        PhoneData.addCall("+420604555666", android.provider.CallLog.Calls.INCOMING_TYPE, start, 65);
        // Synchronizing directly gives the history tab a stored call to show.
        com.tortebex.ocm.calllog.Synchronizer.synchronizeCallLogWithoutTimeout(activity);
        Phone.runWork();

        showTab(3);
        android.widget.ListView history = activity.findViewById(R.id.list_view_calllog);
        assertTrue(history.getCount() >= 1);
        View row = history.getAdapter().getView(0, null, history);
        // The row shows the number with spaces and shows 65 seconds as 01:05.
        assertEquals("+420 604 555 666", ((TextView) row.findViewById(R.id.tv_call_log_from_name)).getText().toString());
        assertEquals("01:05", ((TextView) row.findViewById(R.id.tv_call_log_duration)).getText().toString());

        history.performItemClick(row, 0, 0);
        // Tapping a row opens a popup. Its call item opens a dialog that has its own line spinner.
        Phone.tapPopupItem(activity.getString(R.string.action_call));
        Phone.runWork();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinner_calllog_out)).setSelection(1);
        dialog.findViewById(R.id.btn_call_log_call1).performClick();
        Phone.runWork();
        server.awaitLine("CallDial from " + App.PHONE_NUMBER + " to +420604555666 on line +420222333444");

        // The first note sends AddCallTags. Opening the note dialog again shows the saved text.
        writeNote(history, row, "call back");
        server.awaitLine("AddCallTags");
        dialog = writeNote(history, row, null);
        assertEquals("call back", ((EditText) dialog.findViewById(R.id.note)).getText().toString());
        ((EditText) dialog.findViewById(R.id.note)).setText("called back");
        // Saving changed text removes the old tag and adds a new one, and the dialog then closes.
        dialog.findViewById(R.id.set_call_note).performClick();
        Phone.runWork();
        server.awaitLine("RemoveCallTags");
        assertTrue(server.printed("AddCallTags") && !dialog.isShowing());
    }

    /**
     * Opens the note dialog for a history row. With text given it saves that text; with null it
     * only returns the open dialog.
     */
    private AlertDialog writeNote(android.widget.ListView history, View row, String text) throws Exception {
        history.performItemClick(row, 0, 0);
        Phone.tapPopupItem(activity.getString(R.string.action_add_note));
        Phone.runWork();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.note)).setText(text);
            dialog.findViewById(R.id.set_call_note).performClick();
            Phone.runWork();
        }
        return dialog;
    }

    @Test
    public void mainMenuRegistersDeviceSendsLogAndExits() throws Exception {
        // Registering the device sends UpdateExternalDevice for user alice.
        shadowOf(activity).clickMenuItem(R.id.action_register_device);
        Phone.runWork();
        server.awaitLine("UpdateExternalDevice alice");

        shadowOf(activity).clickMenuItem(R.id.action_send_log);
        Intent[] mail = new Intent[1];
        // The log mail is started only after background work, so the test keeps polling started
        // intents until an ACTION_SEND appears.
        Phone.waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && Intent.ACTION_SEND.equals(started.getAction())) {
                mail[0] = started;
            }
            return mail[0] != null;
        });
        Uri zip = mail[0].getParcelableExtra(Intent.EXTRA_STREAM);
        // The zip is shared through the app's file provider, and the file must exist under the
        // cache folder's logs directory.
        assertEquals("com.tortebex.ocm.provider", zip.getAuthority());
        assertTrue(new File(app.getCacheDir(), "logs/" + zip.getLastPathSegment()).isFile());

        shadowOf(activity).clickMenuItem(R.id.privacy_policy);
        assertEquals(Uri.parse(activity.getString(R.string.privacy_policy_url)), startedActivity(Intent.ACTION_VIEW).getData());

        shadowOf(activity).clickMenuItem(R.id.action_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void synchronizeMenuUploadsCallLogThroughSyncAdapter() throws Exception {
        PhoneData.addCall("+420605777888", android.provider.CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() + 1000, 12);
        // The menu only requests a sync for the account. Phone.runSync then runs that sync, and
        // the call record upload follows.
        shadowOf(activity).clickMenuItem(R.id.action_synchronize);
        Account account = new Account(OcmActivity.ACCOUNT, OcmActivity.ACCOUNT_TYPE);
        assertTrue(org.robolectric.shadows.ShadowContentResolver.getStatus(account, OcmActivity.AUTHORITY).syncRequests > 0);

        Phone.runSync(account);

        server.awaitLine("SendCallRecord");
    }

    @Test
    public void noConnectionScreenShowsWhileNoNetworkIsLeft() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.Network network = cm.getActiveNetwork();
        android.net.NetworkInfo mobile = cm.getActiveNetworkInfo();
        // Wi-Fi goes while mobile data stays up.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        Phone.runWork();
        assertTrue(fragment(NoConnection.class).isHidden());

        // The no-connection screen shows and the tabs hide only once no active network is left.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        Phone.runWork();
        assertFalse(fragment(NoConnection.class).isHidden());
        assertEquals(View.GONE, activity.findViewById(R.id.tabs_ocm).getVisibility());

        // Restoring the network and reporting it available hides the screen again and shows the
        // tabs.
        shadowOf(cm).setActiveNetworkInfo(mobile);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        Phone.runWork();
        assertTrue(fragment(NoConnection.class).isHidden());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs_ocm).getVisibility());
    }

    @Test
    public void progressShowsOnlyForWorkThatOutlastsItsDelay() throws Exception {
        // Two show requests 200 ms apart are followed by a hide. The progress screen must stay
        // hidden because the work ends before its delay runs out.
        BroadcastSender.sendProgressBroadcast(true, "Loading", activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        BroadcastSender.sendProgressBroadcast(true, "Loading", activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        BroadcastSender.sendProgressBroadcast(false, null, activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(fragment(Progress.class).isHidden());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pager_setup).getVisibility());
    }

    @Test
    public void serverErrorShowsDialogAndUnknownDeviceShowsNotAllowedScreen() throws Exception {
        // A device ID the server refuses brings up the NotAllowed screen with the not_authorized
        // text and hides the pager.
        Preferences.editPreferenceString(Preferences.ID_PREFERENCE, "unknown-device", app);
        fragment(Info.class).update(activity);
        Phone.runWork();
        assertFalse(fragment(NotAllowed.class).isHidden());
        assertEquals(activity.getString(R.string.not_authorized),
                ((TextView) activity.findViewById(R.id.tv_not_allowed_description)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.pager_setup).getVisibility());

        // A later error still gets its dialog.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // Port 1 makes the next request fail, which must still open a new dialog while the
        // NotAllowed screen is up.
        Preferences.editPreferenceString(Preferences.PORT_PREFERENCE, "1", app);
        fragment(Info.class).update(activity);
        Phone.runWork();
        // A dialog other than the one shown before has to appear and be showing.
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unreachableServerShowsErrorDialog() throws Exception {
        // With port 1 the server cannot be reached, and the error dialog's title carries the
        // network_unreachable text.
        Preferences.editPreferenceString(Preferences.PORT_PREFERENCE, "1", app);
        fragment(Info.class).update(activity);
        Phone.runWork();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // HttpService writes its messages in the phone's language, not the app's chosen one.
        assertEquals(app.getString(R.string.network_unreachable),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
