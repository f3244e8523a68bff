/*
 * Runs the app's settings screen. The activity applies the stored language to its base context and
 * places a single PrefsFragment in its container. The fragment builds the screen from XML and
 * adjusts it once at creation: it removes the dual-SIM items on single-SIM phones, hides an empty
 * experimental category and locks the all-events checkbox while call log syncing is off. Between
 * onResume and onPause it listens to SharedPreferences and branches on the changed key to restart
 * syncing, renew push registration, refresh the history summary, relaunch the app for a new
 * language or show the second-number field.
 */
package com.tortebex.ocm.preference;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.tortebex.ocm.OcmActivity;
import com.tortebex.ocm.R;
import com.tortebex.ocm.calllog.Synchronizer;
import com.tortebex.ocm.databinding.ActivitySettingsBinding;
import com.tortebex.ocm.fcm.Registrar;
import com.tortebex.ocm.sms.SmsSyncTrigger;
import com.tortebex.ocm.util.CommonUtils;
import com.tortebex.ocm.util.LocaleContextWrapper;
import com.tortebex.ocm.util.LogoutUtils;
import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;
import com.tortebex.ocm.util.dualsim.SimInfo;
import com.tortebex.ocm.util.dualsim.SimManager;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds only locale wrapping, configuration merging and up navigation; all preference logic lives
 * in the nested PrefsFragment.
 */
public class SettingsActivity extends AppCompatActivity {

    public static final String LOG_TAG = SettingsActivity.class.getSimpleName();
    /**
     * Kept from onCreate; gives typed access to the layout's views, such as the settings toolbar.
     */
    private ActivitySettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);

        setSupportActionBar(binding.toolbarSettings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // After recreation the fragment manager restores the earlier fragment itself, so a new
        // PrefsFragment is added only when the container is empty or holds another class; exact
        // class equality means a subclass would be replaced.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_settings);
        if (fragment == null || !fragment.getClass().equals(PrefsFragment.class)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_settings, new PrefsFragment())
                    .commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Fallback language, kept only when reading the stored language preference throws.
        String lang = "cs";

        try {
            lang = Preferences.getPreferenceAsStr("language_preference", newBase);
        } catch (OcmException e) {
            OcmLog.d(e, LOG_TAG, "Error language");
        }

        // The wrapped context must be in place before the activity is attached, so every resource
        // resolved afterwards uses the chosen language.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, lang));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Copies the base context's configuration, already set up by attachBaseContext, into the
        // override but restores the incoming uiMode, so the night-mode setting survives and the
        // language is not reset by the override.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button, returning to the previous screen
        // instead of starting a declared parent activity.
        onBackPressed();
        return true;
    }

    /**
     * Class called to setup Preferences screen
     */
    public static class PrefsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Inclusive bounds for history_preference: 1 and 100 are accepted, 0 and 101 are rejected
         * with a toast.
         */
        final int minValue = 1;
        final int maxValue = 100;
        /**
         * Set once in onCreatePreferences; decides whether the dual-SIM entries are filled in or
         * removed.
         */
        private boolean dualSimPhone = false;


        public PrefsFragment() {
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Must run first, because every findPreference call below looks up items defined in
            // this resource.
            addPreferencesFromResource(R.xml.preferences);

            dualSimPhone = CommonUtils.detectDualSim(getActivity());
            setNumberOfDaysRecordings();
            setLogout();
            setVersionAndDate();
            setCallsShownInHistory();

            Preference historyPref = getPreferenceManager().findPreference("history_preference");
            // Returning false rejects the entry, so it is not saved and onSharedPreferenceChanged
            // is not called for it; for example an empty value or 150 shows the error toast, while
            // 25 is saved and the summary refreshes.
            historyPref.setOnPreferenceChangeListener((preference, newValue) -> {
                if (newValue.toString().equals("")) {
                    Toast.makeText(getActivity(), getText(R.string.history_error_value), Toast.LENGTH_LONG).show();
                    return false;

                }
                int val = Integer.parseInt(newValue.toString());

                if (val < minValue || val > maxValue) {
                    Toast.makeText(getActivity(), getText(R.string.history_error_value), Toast.LENGTH_LONG).show();
                    return false;
                } else {
                    OcmLog.d(LOG_TAG, "Changed history preference value to %d", val);

                }
                return true;
            });
            //set up dual sim preference
            //if is phone dual sim, show phone number dialog on dual slot, otherwise hide the preference

            PreferenceCategory experimental = findPreference("experimental");

            // Dual-SIM phones keep both items: the SIM list gets its labels and values, and the
            // second-number field is titled after the second active SIM.
            if (dualSimPhone) {

                SimManager simManager = new SimManager(getActivity());
                // Labels shown to the user and ICC values stored on selection come from the same
                // SimManager, so each label lines up with the value at the same index.
                String[] entries = simManager.getSubscriptionAsArray();
                List<SimInfo> simInfos = simManager.getActiveSubscriptionInfoList();
                String[] entryValues = simManager.getSubscriptionIccAsArray();


                ListPreference dualSimPreference = findPreference("dual_sim_preference");
                dualSimPreference.setEntries(entries);
                dualSimPreference.setEntryValues(entryValues);

                EditTextPreference etPref = findPreference("phonenumber_dual_preference");
                // Index 1 is the second active subscription; its display name fills the
                // placeholder in the title.
                etPref.setTitle(getString(R.string.title_phonenumber_dual_preference, simInfos.get(1).getDisplayName()));

                try {
                    final String dualSim = Preferences.getPreferenceAsStr("dual_sim_preference", getActivity());
                    // DUALSIM_ANY shows the second phone number field; the same value is checked
                    // when dual_sim_preference changes.
                    if (dualSim.equals(SimManager.DUALSIM_ANY)) {
                        // Same visibility rule as the dual_sim_preference branch of
                        // onSharedPreferenceChanged, so the screen starts in the state a later
                        // change would produce.
                        etPref.setVisible(true);
                    } else {
                        etPref.setVisible(false);
                    }
                } catch (OcmException e) {
                    OcmLog.d(LOG_TAG, "Cannot get DUAL_SIM_PREFERENCE");
                }

            } else {


                // Single-SIM phones lose both dual-SIM items entirely, taken out of their
                // categories rather than only hidden.
                ListPreference dualSimPref = findPreference("dual_sim_preference");
                experimental.removePreference(dualSimPref);

                PreferenceCategory user = findPreference("user");
                EditTextPreference number = findPreference("phonenumber_dual_preference");
                user.removePreference(number);

            }
            // If the removal left the experimental category with no items, it is hidden so no
            // empty header remains.
            if (experimental.getPreferenceCount() == 0) {
                experimental.setVisible(false);
            }

            CheckBoxPreference sendAllEventsPref = findPreference("send_all_call_events_preference");
            try {
                // While call log syncing is off, sending all call events cannot be turned on.
                if (Integer.valueOf(Preferences.getPreferenceAsStr("call_log_sync_preference", getActivity())) == Preferences.SYNC_NEVER) {
                    sendAllEventsPref.setEnabled(false);
                }
            } catch (OcmException e) {
                OcmLog.e(e, LOG_TAG, "Cannot check call log sync preference.");
            }
        }


        private boolean onRecordingsDaysChanged(Preference preference, Object newValue) {
            if (newValue.toString().equals("")) {
                Toast.makeText(getActivity(), getText(R.string.recordings_preference_error), Toast.LENGTH_LONG).show();
                return false;

            }

            OcmLog.d(LOG_TAG, "Changed recordings delete day(s) to %s", newValue.toString());
            return true;
        }

        private void setNumberOfDaysRecordings() {
        }

        /**
         * Reads the stored count and shows it through plural resources, so 1 picks the singular
         * form and 25 the plural form, with the number inserted; if reading throws, the summary is
         * left unchanged.
         */
        private void setCallsShownInHistory() {
            int numCalls;
            Preference pref = getPreferenceManager().findPreference("history_preference");
            try {
                numCalls = Integer.valueOf(Preferences.getPreferenceAsStr("history_preference", getActivity()));
                Resources res = getResources();
                String text = res.getQuantityString(R.plurals.numberOfCalls, numCalls, numCalls);
                pref.setSummary(text);
                OcmLog.d(LOG_TAG, "Displayed numbers of calls in history changed to %d", numCalls);

            } catch (OcmException e) {

            }
        }

        private void setLogout() {
            Preference log = getPreferenceManager().findPreference("logout_user");

            //Logout click
            log.setOnPreferenceClickListener(preference -> {
                // One listener serves both buttons; only the positive button logs out, and the
                // negative button just closes the dialog.
                DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE: {
                            LogoutUtils.logout(getActivity());
                        }
                        break;
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.logout_dialog))
                        .setPositiveButton(R.string.dialog_yes, dialogClickListener)
                        .setNegativeButton(R.string.dialog_no, dialogClickListener).show();

                // Returning true marks the click as handled.
                return true;
            });
        }

        private void setVersionAndDate() {
            Preference date = getPreferenceManager().findPreference("app_date_preference");
            Preference version = getPreferenceManager().findPreference("app_version_preference");

            // Short date and time styles in the device's default locale.
            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
            // Both values are fixed in the code: the build time as epoch milliseconds and the
            // version label as a string, used only as summaries.
            Date buildDate = new Date(1709155166609L);
            date.setSummary(dateFormat.format(buildDate));
            version.setSummary("1.0.15(62)");
        }

        @Override
        public void onResume() {
            super.onResume();
            // Listening only while resumed keeps the fragment from reacting to changes made while
            // it is not on screen; onPause removes the listener before the fragment pauses.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        /**
         * Informational dialog; the OK button has no listener, so it only closes the dialog.
         */
        private void showSimCardPhoneNumberWarning(String simCardName) {
            new AlertDialog.Builder(getActivity())
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle(getString(R.string.sim_card_no_phone_number_title, simCardName))
                    .setMessage(getString(R.string.sim_card_no_phone_number_message))
                    .setPositiveButton(getString(R.string.ok), null)
                    .show();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Keys are matched case-insensitively and at most one branch runs per change; keys not
            // listed are ignored.
            if (key.equalsIgnoreCase("call_log_sync_preference")) {
                int preferenceValue;
                try {
                    preferenceValue =
                            Integer.parseInt(Preferences.getPreferenceAsStr("call_log_sync_preference", getActivity()));
                } catch (OcmException e) {
                    e.printStackTrace();
                    return;
                }

                CheckBoxPreference sendAllEventsPref = findPreference("send_all_call_events_preference");
                OcmLog.d(LOG_TAG, "Call log sync preference value %d", preferenceValue);

                // Turning call log syncing off: -1 marks it as off, and sending all call events is
                // disabled, matching the check in onCreatePreferences.
                if (preferenceValue == Preferences.SYNC_NEVER) {
                    // -1 marks call log syncing as never started. A later switch to any other
                    // value finds -1, stores the current time and runs one sync at once; switching
                    // between two non-off values finds a real time and starts no sync.
                    Preferences.editPreferenceLong("last_calllog_update_preference", -1L, getActivity());
                    sendAllEventsPref.setEnabled(false);
                } else {
                    try {
                        //Initate call log sync
                        sendAllEventsPref.setEnabled(true);
                        Long lastUpdate = Preferences.getPreferenceAsLong("last_calllog_update_preference", getActivity());
                        if (lastUpdate == -1) {
                            // The time is stored before the sync starts, so any later change that
                            // is not to off skips the immediate sync.
                            final long now = new Date().getTime();
                            Preferences.editPreferenceLong("last_calllog_update_preference", now, getActivity());
                            OcmLog.d(LOG_TAG, "Before sync");
                            Synchronizer.synchronizeCallLogWithoutTimeout(getActivity());
                        }
                    } catch (OcmException e) {
                        OcmLog.e(e, LOG_TAG, "Cannot check and set last update preference.");
                    }
                }

            } else if (key.equalsIgnoreCase("sms_sync_preference")) {
                int preferenceValue;
                try {
                    preferenceValue =
                            Integer.parseInt(Preferences.getPreferenceAsStr("sms_sync_preference", getActivity()));
                } catch (OcmException e) {
                    e.printStackTrace();
                    return;
                }

                OcmLog.d(LOG_TAG, "SMS sync preference value %d", preferenceValue);

                if (preferenceValue == Preferences.SYNC_NEVER) {
                    // Resetting to -1 means the next time SMS syncing is turned on records a fresh
                    // start time.
                    Preferences.editPreferenceLong("sms_sync_turned_on_preference", -1L, getActivity());

                    //true - always synced with db
                    Preferences.editPreferenceBoolean("sms_sync_state_preference", true, getActivity());
                    OcmLog.d(LOG_TAG, "SMS syncing disabled.");

                    //disable sms syncing
                    SmsSyncTrigger.resetTimer(getContext());
                } else {

                    //Set sms_sync_turned_on time to check for any new sms(s) later
                    final long now = new Date().getTime();
                    // Starts at -1 so that a failed read is treated like syncing never having been
                    // on, and the current time is stored.
                    long smsSyncTurnedOn = -1;
                    try {
                        smsSyncTurnedOn = Preferences.getPreferenceAsLong("sms_sync_turned_on_preference", getActivity());
                    } catch (OcmException e) {
                    }
                    //sms_sync_turned_on_key is used to track new sms(s) from the time when sms syncing was turned on
                    if (smsSyncTurnedOn == -1) {
                        Preferences.editPreferenceLong("sms_sync_turned_on_preference", now, getActivity());
                    }

                    // Both branches end with the same timer reset, after the stored values above
                    // have been written.
                    OcmLog.d(LOG_TAG, "SMS syncing enabled.");

                    //enable sms syncing
                    SmsSyncTrigger.resetTimer(getContext());
                }

            } else if (key.equalsIgnoreCase("phonenumber_preference")) {
                //Clear the stored token so the FCM registration runs again
                Preferences.editPreferenceString("last_gcm_token", "", getActivity());
                // Runs after the stored token was emptied, so this registration does not find the
                // earlier token.
                Registrar.registerToFcm(getActivity());
            } else if (key.equalsIgnoreCase("history_preference")) {
                // Reached only for values the change listener accepted, so the count shown is
                // within 1 to 100.
                setCallsShownInHistory();
            } else if (key.equalsIgnoreCase("language_preference")) {
                String language;

                try {
                    // The value read here is only logged; the new language takes effect when
                    // activities are recreated.
                    language = Preferences.getPreferenceAsStr("language_preference", getActivity());
                } catch (OcmException e) {
                    e.printStackTrace();
                    return;
                }

                OcmLog.d(LOG_TAG, "Language preference value %s", language);

                // finishAffinity closes this activity and the ones below it in the task, then the
                // main activity starts fresh, so no screen built with the old language is left on
                // the stack.
                if (getActivity() != null) {
                    Activity activity = getActivity();
                    activity.finishAffinity();
                    activity.startActivity(new Intent(activity, OcmActivity.class));
                }

            } else if (key.equalsIgnoreCase("dual_sim_preference")) {
                EditTextPreference dualSimPhoneNumberPref = findPreference("phonenumber_dual_preference");

                SimManager simManager = new SimManager(getActivity());
                // If reading fails, the value stays DUALSIM_ANY and the second-number field is
                // shown.
                String val = SimManager.DUALSIM_ANY;
                try {
                    val = Preferences.getPreferenceAsStr("dual_sim_preference", getActivity());
                } catch (OcmException ex) {
                    OcmLog.e(ex, LOG_TAG, "Couldn't get DUAL_SIM_PREFERENCE");
                }

                //if the default is selected, the user can choose the phone number
                if (val.equals(SimManager.DUALSIM_ANY)) {
                    dualSimPhoneNumberPref.setEnabled(true);
                    dualSimPhoneNumberPref.setVisible(true);

                    // A SIM whose phone number is null or empty sets the warning; the dialog names
                    // the last such SIM that has a display name, or "2" if none has one.
                    boolean warning = false;
                    String dualSimName = "2";
                    List<SimInfo> simInfoList = simManager.getActiveSubscriptionInfoList();

                    for (SimInfo item : simInfoList) {
                        if ((item != null && item.getPhoneNumber() == null) || item.getPhoneNumber().length() == 0) {
                            warning = true;

                            if (item.getDisplayName() != null) {
                                dualSimName = item.getDisplayName();

                            }
                            OcmLog.e(LOG_TAG, "Warning - no sim card phone number detected");
                        }
                    }

                    if (warning) {
                        String phNumber = null;
                        try {
                            phNumber = Preferences.getPreferenceAsStr("phonenumber_dual_preference", getActivity());
                        } catch (OcmException ex) {
                            OcmLog.e(ex, LOG_TAG, "Couldn't get DUAL_SIM_NUMBER_PREFERENCE");
                        }

                        // The dialog appears only when no number is stored for the second field,
                        // which includes the case where reading it failed.
                        if (phNumber == null) {
                            showSimCardPhoneNumberWarning(dualSimName);
                        }
                    }

                } else {
                    // The field is only hidden; whatever number it held stays in the preferences.
                    dualSimPhoneNumberPref.setVisible(false);
                }

            }
        }
    }

}
