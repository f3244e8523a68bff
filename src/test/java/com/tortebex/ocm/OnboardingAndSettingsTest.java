/*
 * Robolectric tests of the onboarding screen and the settings screen. They cover which sync values
 * onboarding saves and which SIM choices it offers, and how settings check the history count, log
 * out and switch call log sync. The server process starts once for the class, and each test
 * registers the app against it first. Settings are reached the way a user reaches them: the main
 * window is opened and its settings menu intent is used to build SettingsActivity.
 */
package com.tortebex.ocm;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.tortebex.ocm.onboarding.OnboardingActivity;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.preference.SettingsActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingAndSettingsTest {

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

    @Test
    public void onboardingSavesChosenSyncAndOpensMainWindow() throws Exception {
        // Idling the main looper lets onboarding finish filling its views before the clicks.
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Choosing all makes the call data switch visible. Tapping that switch changes the call
        // log choice before finishing.
        onboarding.findViewById(R.id.btn_onboarding_all).performClick();
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.sw_onboarding_call_data).getVisibility());
        onboarding.findViewById(R.id.sw_onboarding_call_data).performClick();
        onboarding.findViewById(R.id.btn_onboarding_finish).performClick();

        // After the call data switch is toggled, call log sync is saved as 0, while SMS and
        // recordings are saved as 1 and 2.
        assertEquals("0", Preferences.getPreferenceAsStr(Preferences.CALL_LOG_SYNC_PREFERENCE, app));
        assertEquals("1", Preferences.getPreferenceAsStr(Preferences.SMS_SYNC_PREFERENCE, app));
        assertEquals("2", Preferences.getPreferenceAsStr(Preferences.AUDIO_RECORD_SYNC_PREFERENCE, app));
        // Finishing opens the main window and closes onboarding.
        assertEquals(OcmActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
    }

    @Test
    public void onboardingOffersEachSimAndBothEvenWhenOneHasNoName() {
        SubscriptionManager subscriptions = app.getSystemService(SubscriptionManager.class);
        // Two active SIMs, the second of which has no display name.
        shadowOf(subscriptions).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setIccId("89420001").setDisplayName("Work").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setIccId("89420002").setDisplayName(null).buildSubscriptionInfo());

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // There are three choices, one for each SIM and one for both, even though one SIM has no
        // name.
        assertEquals(3, ((Spinner) onboarding.findViewById(R.id.sp_onboarding_used_sim)).getCount());
    }

    /**
     * Opens the main window, follows its settings menu intent, and returns the preferences
     * fragment from the settings container.
     */
    private SettingsActivity.PrefsFragment openSettings() {
        OcmActivity main = Robolectric.buildActivity(OcmActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsActivity.PrefsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.container_settings);
    }

    @Test
    public void historyCountMustBeFromOneToHundred() {
        // The history count accepts only 1 to 100. A rejected value returns false and shows the
        // history_error_value toast.
        Preference history = openSettings().findPreference("history_preference");

        assertFalse(history.callChangeListener("0"));
        assertEquals(history.getContext().getString(R.string.history_error_value), ShadowToast.getTextOfLatestToast());
        assertFalse(history.callChangeListener("101"));
        // An empty entry is rejected as well.
        assertFalse(history.callChangeListener(""));
        assertTrue(history.callChangeListener("100"));
    }

    @Test
    public void logoutDropsRegistrationAndOpensSetup() throws Exception {
        SettingsActivity.PrefsFragment settings = openSettings();
        Preference logout = settings.findPreference("logout_user");
        // The click listener is called directly, and then the confirmation dialog's positive
        // button is pressed.
        logout.getOnPreferenceClickListener().onPreferenceClick(logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Logging out clears the stored PIN and opens SetupActivity.
        assertNull(Preferences.getPreferenceAsStr(Preferences.PIN_PREFERENCE, app));
        assertEquals(SetupActivity.class.getName(),
                shadowOf(settings.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callSyncSettingTurnsSyncOffAndBackOn() throws Exception {
        SettingsActivity.PrefsFragment settings = openSettings();
        ListPreference callSync = settings.findPreference("call_log_sync_preference");
        CheckBoxPreference allEvents = settings.findPreference("send_all_call_events_preference");

        // Value 2 sets the last call log update mark to -1 and disables the send-all-events box.
        callSync.setValue("2");
        assertEquals(-1L, Preferences.getPreferenceAsLong(Preferences.LAST_CALLLOG_UPDATE_PREFERENCE, app));
        assertFalse(allEvents.isEnabled());

        // Value 1 enables the box again and moves the mark to a positive time. The queued work
        // then sets the sync state to true.
        callSync.setValue("1");
        assertTrue(allEvents.isEnabled());
        assertTrue(Preferences.getPreferenceAsLong(Preferences.LAST_CALLLOG_UPDATE_PREFERENCE, app) > 0);
        Phone.runWork();
        assertTrue(Preferences.getPreferenceAsBoolean(Preferences.CALLLOG_SYNC_STATE_PREFERENCE, app));
    }
}
