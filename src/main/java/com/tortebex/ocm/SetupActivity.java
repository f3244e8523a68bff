/*
 * Runs a four-page device-registration wizard: a start page with a QR scan or a choice of manual
 * entry, then phone number, server and port, and PIN pages. Each page is a SetupFragment that
 * picks its layout from a section-number argument, and a pager adapter serves the fragments that
 * the activity builds in onCreate. Pages save their input to Preferences as the user moves between
 * them. The PIN page or a valid QR scan stores the values and calls sendRegistration, which shows
 * a progress dialog and starts FCM registration. The outcome comes back as a local
 * "registration_start" broadcast: on success the activity opens onboarding and finishes, and on
 * failure it offers to send a log, to edit the saved values, or to clear the PIN.
 */
package com.tortebex.ocm;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.tortebex.ocm.databinding.ActivitySetupBinding;
import com.tortebex.ocm.databinding.FragmentSetupBinding;
import com.tortebex.ocm.fcm.Registrar;
import com.tortebex.ocm.onboarding.OnboardingActivity;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.CommonUtils;
import com.tortebex.ocm.util.LocaleContextWrapper;
import com.tortebex.ocm.util.LogoutUtils;
import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Properties;

public class SetupActivity extends AppCompatActivity {

    public static final String LOG_TAG = SetupActivity.class.getSimpleName();
    /**
     * Static flag that is true only between onResume and onPause of this activity. Because it is
     * static, every instance shares it.
     */
    public static boolean isInForeground;

    private ActivitySetupBinding binding;
    /**
     * Created in onCreate and shown by sendRegistration. It is dismissed only when a broadcast
     * carrying registration_done=true reaches the receiver.
     */
    private ProgressDialog progressDialog;

    /**
     * SECTION_NUMBER should be the name of the arg that is passed in
     * a new instance of the Fragment subclass
     */
    public static final String SECTION_NUMBER = "sectionNumber";


    /**
     * The four page fragments are built once in onCreate. getItem returns them by position, and
     * the failure dialog also calls loadSavedRegistration on them directly.
     */
    private SetupFragment selectFragment;
    private SetupFragment phoneFragment;
    private SetupFragment urlFragment;
    private SetupFragment pinFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setup);
        OcmLog.d(LOG_TAG, "Create SetupActivity");
        // Reset to false every time the activity is created, before any registration starts.
        Preferences.editPreferenceBoolean("sent_token_to_server", false, SetupActivity.this);

        // Instantiate a ViewPager and a PagerAdapter.
        PagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        // The adapter reads the four fragment fields in getItem, so those fields must be assigned
        // before the pager first asks for a page.
        binding.pagerSetup.setAdapter(pagerAdapter);

        // Each fragment's SECTION_NUMBER equals its pager position (0 to 3). onCreateView switches
        // on the same number to decide which screen to build.
        selectFragment = new SetupFragment();
        Bundle args0 = new Bundle();
        args0.putInt(SECTION_NUMBER, SetupFragment.FRAGMENT_SELECT);
        selectFragment.setArguments(args0);
        phoneFragment = new SetupFragment();
        Bundle args1 = new Bundle();
        args1.putInt(SECTION_NUMBER, SetupFragment.FRAGMENT_PHONE);
        phoneFragment.setArguments(args1);
        urlFragment = new SetupFragment();
        Bundle args2 = new Bundle();
        args2.putInt(SECTION_NUMBER, SetupFragment.FRAGMENT_URL);
        urlFragment.setArguments(args2);
        pinFragment = new SetupFragment();
        Bundle args3 = new Bundle();
        args3.putInt(SECTION_NUMBER, SetupFragment.FRAGMENT_PIN);
        pinFragment.setArguments(args3);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.registration_progress));

        // The receiver listens only for local "registration_start" broadcasts. It stays registered
        // until a successful registration or onDestroy.
        IntentFilter registrationProcessFilter = new IntentFilter();
        registrationProcessFilter.addAction("registration_start");
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationProcessReceiver, registrationProcessFilter);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is chosen before super.attachBaseContext so that every resource lookup in
        // this activity uses it. If reading the preference throws, "cs" is used. For example, a
        // stored "en" wraps the context in English.
        String language;
        try {
            language = Preferences.getPreferenceAsStr("language_preference", newBase);
        } catch (OcmException e) {
            language = "cs";
            OcmLog.d(e, LOG_TAG, "Error language");
        }
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, language));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Copies the base context's configuration, which carries the wrapped locale, into the
        // override and then restores only the incoming uiMode. Without this, applying the override
        // could replace the locale chosen in attachBaseContext. A null override is passed through
        // unchanged.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Clears only the PIN and the server-connection flag, so the saved phone number and server
     * remain. Both the No and the Yes buttons of the failure dialog call this.
     */
    private void clearRegistration() {
        Preferences.editPreferenceString("pin_preference", null, getApplicationContext());
        Preferences.editPreferenceBoolean("server_connection_preference", false, getApplicationContext());
    }

    private void showProgressDialog() {
        progressDialog.show();
    }

    private BroadcastReceiver registrationProcessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OcmLog.d(LOG_TAG, "Device registration broadcast received.");
            // A broadcast without registration_done=true is ignored completely, and the progress
            // dialog stays on screen.
            boolean regCompleted = intent.getBooleanExtra("registration_done", false);
            if (regCompleted) {
                boolean registered = false;
                try {
                    // If the preference cannot be read, this stays false and the failure path
                    // runs.
                    registered = Preferences.getPreferenceAsBoolean("device_registration_preference", getApplicationContext());
                } catch (OcmException e) {
                    OcmLog.e(LOG_TAG, "Couldn't get DEVICE_REGISTERED_PREFERENCE");
                }
                // Dismissed before the branch so the dialog closes on both success and failure.
                progressDialog.dismiss();
                if (registered) {
                    OcmLog.d(LOG_TAG, "Registration done");
                    // Preferences are initialised before onboarding starts. Sync services are
                    // started after that, and finish() then removes the setup screen from the back
                    // stack.
                    Preferences.initPreferences(getApplicationContext());
                    Intent onboardingIntent = new Intent(getApplicationContext(), OnboardingActivity.class);
                    startActivity(onboardingIntent);
                    // The receiver is unregistered here on success, and otherwise in onDestroy.
                    // After a failure it stays registered, so the user can retry from the same
                    // activity.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(registrationProcessReceiver);
                    OcmLog.d(LOG_TAG, "Before sync");
                    CommonUtils.startSyncServices(getApplicationContext());
                    finish();
                } else {
                    OcmLog.e(LOG_TAG, "Registration failed");
                    // The toast appears on every failure. The dialog appears only when the
                    // broadcast also carries a registration_description, which becomes the dialog
                    // title.
                    Toast.makeText(getApplicationContext(), getString(R.string.registration_failed), Toast.LENGTH_LONG).show();
                    if(intent.hasExtra("registration_description")) {
                        final String desc = intent.getStringExtra("registration_description");
                        AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(SetupActivity.this).setIcon(R.mipmap.ic_launcher)
                                .setMessage(getString(R.string.send_report)).setNegativeButton(getString(R.string.dialog_no), (dialog, which) -> {
                                    clearRegistration();
                                })
                                .setTitle(desc).setNeutralButton(R.string.edit_registration, (dialog, which) -> {
                                    // "Edit registration" reloads the saved phone number, PIN and
                                    // server into their pages. It moves the pager to the server
                                    // page (position 2) and switches the keyboard back to resize
                                    // mode, which the select page had set to always hidden.
                                    phoneFragment.loadSavedRegistration();
                                    pinFragment.loadSavedRegistration();
                                    setViewPagerPosition(SetupFragment.FRAGMENT_URL);
                                    SetupActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                    urlFragment.loadSavedRegistration();
                                }).setPositiveButton(getString(R.string.dialog_yes), (dialog, which) -> {
                                    // Yes clears the PIN and the connection flag, then emails the
                                    // log report with the failure description appended to it.
                                    clearRegistration();
                                    OcmLog.d(LOG_TAG, "Registration failed - send log clicked");
                                    String report = OcmLog.generateLogReport();
                                    OcmLog.sendLogEmail(context, getText(R.string.send_log_subject).toString() + " - "+ getText(R.string.registration_failed), report + desc);
                                });
                        AlertDialog errorDialog = errorDialogBuilder.create();
                        errorDialog.show();
                    }

                }
            }
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setup, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up button starts OcmActivity and closes setup, rather than stepping back through
            // the pages.
            case android.R.id.home:
                // Back button
                Intent i = new Intent(getApplicationContext(), OcmActivity.class);
                startActivity(i);
                finish();
                return true;
            case R.id.action_exit:
                OcmLog.i(LOG_TAG, "Exit setup clicked");
                finish();
                return true;
            // Emails the current log report, with no extra text appended.
            case R.id.action_send_log:
                OcmLog.i(LOG_TAG, "Send log report clicked");
                String report = OcmLog.generateLogReport();
                OcmLog.sendLogEmail(this, getText(R.string.send_log_subject).toString(), report);
                return true;
            case R.id.privacy_policy:
                OcmLog.i(LOG_TAG, "Opened privacy policy web");
                // Opens the privacy policy URL string resource in whatever app handles
                // ACTION_VIEW.
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
                startActivity(urlIntent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Go back on back button press
     */
    @Override
    public void onBackPressed() {
        // Back steps one page back in the pager, so the PIN page (3) goes to the server page (2).
        // The activity itself closes only from the first page.
        if (binding.pagerSetup.getCurrentItem() == 0)
            super.onBackPressed();
        else
            binding.pagerSetup.setCurrentItem(binding.pagerSetup.getCurrentItem() - 1);
    }


    /**
     * Set the ViewPager position
     *
     * @param position On which position the ViewPager should move
     */
    protected void setViewPagerPosition(int position) {
        // The move is animated. Callers pass a SetupFragment page constant or a neighbour of the
        // current page (sectionNumber ± 1).
        binding.pagerSetup.setCurrentItem(position, true);
    }

    /**
     * This core fragment class is used to display the manual
     * and QR code registration methods
     */
    public static class SetupFragment extends Fragment {

        /**
         * These constants are both the pager positions and the switch keys in onCreateView and
         * loadSavedRegistration. getCount returns 4 to match them.
         */
        private static final int FRAGMENT_SELECT = 0;
        private static final int FRAGMENT_PHONE = 1;
        private static final int FRAGMENT_URL = 2;
        private static final int FRAGMENT_PIN = 3;
        /**
         * Assigned in onCreateView, so loadSavedRegistration and the listeners can reach the views
         * only after this fragment's view exists.
         */
        private FragmentSetupBinding binding;

        /**
         * Read from the arguments in onCreate. getArguments() must therefore be set before the
         * fragment is created, which the activity does for all four pages.
         */
        private int sectionNumber;

        AlertDialog errorDialog;
        AlertDialog.Builder builder;
        AlertDialog phoneNumberMissingErrorDialog;
        AlertDialog.Builder phoneNumberMissingBuilder;
        PermissionListener permissionListener;

        /**
         * The cast assumes the host is a SetupActivity, whose setViewPagerPosition and
         * sendRegistration the pages call.
         */
        private SetupActivity activity;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            activity = (SetupActivity) getActivity();
            sectionNumber = getArguments().getInt(SECTION_NUMBER);

            // Shared builder for QR validation errors. logAndShowError adds its positive button
            // each time, so the button carries the current error text.
            builder = new AlertDialog.Builder(activity).setIcon(R.mipmap.ic_launcher)
                    .setMessage(getString(R.string.send_report))
                    .setNegativeButton(getString(R.string.dialog_no), null)
                    .setTitle(getText(R.string.qr_code_error));

            // Dialog for a QR code whose phone number is blank. It has only an acknowledge button
            // and offers no log report.
            phoneNumberMissingBuilder = new AlertDialog.Builder(activity).setIcon(R.mipmap.ic_launcher)
                    .setMessage(getString(R.string.empty_phonenumber))
                    .setPositiveButton(getString(R.string.dialog_yes), null)
                    .setTitle(getText(R.string.qr_code_error));

            // When permission is granted, OcmLog is initialised with this fragment's context. When
            // it is denied, a toast lists the denied permissions.
            permissionListener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    OcmLog.i(LOG_TAG, "Permission granted");
                    OcmLog.init(getContext());

                }
                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {
                    OcmLog.e(LOG_TAG, "Permission denied: %s", deniedPermissions.toString());
                    Toast.makeText(activity, getString(R.string.permission_denied, deniedPermissions.toString()), Toast.LENGTH_SHORT).show();
                }
            };
            // This runs in onCreate of every SetupFragment instance, so the check repeats for each
            // page the pager creates. sendRegistration later refuses to proceed if
            // READ_PHONE_STATE is denied.
            TedPermission.with(activity).setPermissionListener(permissionListener).setRationaleMessage(R.string.registration_permission_message)
                    .setRationaleConfirmText(R.string.ok)
                    .setDeniedMessage(R.string.permission_denied_message)
                    .setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();

        }

        /**
         * Load saved registration data from shared preferences
         */
        public void loadSavedRegistration() {

            // For each input page, the matching stored value is written into the text box, or the
            // forward button is disabled if nothing is stored. Any exception, including one from
            // reading a preference, is swallowed and the fields are left as they were. The select
            // page has no case, so nothing happens there.
            switch (sectionNumber) {
                case FRAGMENT_PHONE: {
                    try {
                        if (Preferences.isStringPreferenceSet("phonenumber_preference", activity)) {
                            binding.etSetupBox.setText(Preferences.getPreferenceAsStr("phonenumber_preference", activity));
                        } else {
                            binding.btnSetupForward.setEnabled(false);
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
                case FRAGMENT_URL: {
                    try {
                        if (Preferences.isStringPreferenceSet("server_preference", activity)) {
                            binding.etSetupBox.setText(Preferences.getPreferenceAsStr("server_preference", activity));
                            // The port may be absent. Focus moves to the port box so the user can
                            // fill it in next to the restored server.
                            binding.etSetupBox2.setText(Preferences.getPreferenceAsStr("port_preference", activity));
                            binding.etSetupBox2.requestFocus();
                        } else {
                            binding.btnSetupForward.setEnabled(false);
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
                case FRAGMENT_PIN: {
                    try {
                        if (Preferences.isStringPreferenceSet("pin_preference", activity)) {
                            binding.etSetupBox.setText(Preferences.getPreferenceAsStr("pin_preference", activity));
                        } else {
                            binding.btnSetupForward.setEnabled(false);
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
            }
        }

        /**
         * Switch language between cs and en
         */
        private void switchLanguage() {
            // Toggles the stored language. null or "cs" becomes "en", and any other value becomes
            // "cs", so "en" becomes "cs" and "de" also becomes "cs". If the preference cannot be
            // read, the method returns and changes nothing.
            OcmLog.d(LOG_TAG, "Change language");
            String language;
            try {
                language = Preferences.getPreferenceAsStr("language_preference", getActivity());
            } catch (OcmException e) {
                OcmLog.d(e, LOG_TAG, "Error changing language");
                return;
            }

            OcmLog.d(LOG_TAG, "Current language preference value %s", language);

            // change the language
            if (language == null || language.equals("cs")) {
                Preferences.editPreferenceString("language_preference", "en", getActivity());
            } else {
                Preferences.editPreferenceString("language_preference", "cs", getActivity());
            }

            // restart activity so the language change is applied
            if (getActivity() != null) {
                // finishAffinity closes this task's activities and a fresh SetupActivity starts.
                // Its attachBaseContext then reads the new language.
                Activity activity = getActivity();
                activity.finishAffinity();
                activity.startActivity(new Intent(activity, SetupActivity.class));
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // The local variable shadows the field. The field is set too, so loadSavedRegistration
            // sees the same binding that the listeners capture.
            FragmentSetupBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setup, container, false);
            this.binding = binding;
            // Depending on the sectionNumber passed in we will display the corresponding data
            switch(sectionNumber) {

                /**
                 * Initial setup screen
                 */
                case FRAGMENT_SELECT: {
                    binding.tvSetupDescription.setText(R.string.setup_scan_settings_desc);

                    // The select page has no text input, so the box is hidden and the keyboard is
                    // forced hidden.
                    binding.etSetupBox.setVisibility(View.GONE);
                    binding.etSetupBox.clearFocus();
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    binding.btnSetupScan.setOnClickListener(v -> {
                        OcmLog.i(LOG_TAG, "QR code scan button clicked");
                        // Clears the stored port before scanning. onActivityResult stores only
                        // uri, phoneNumber and pin, so a port left over from manual entry is not
                        // combined with a scanned server.
                        Preferences.editPreferenceString("port_preference", "", activity);
                        // forSupportFragment sends the scan result to this fragment's
                        // onActivityResult rather than the activity's.
                        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
                        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                        integrator.setCameraId(0);
                        // The scanner's own beep is off. onActivityResult plays a tone only after
                        // a code passes validation.
                        integrator.setBeepEnabled(false);
                        integrator.setBarcodeImageEnabled(true);
                        integrator.setOrientationLocked(false);
                        integrator.initiateScan();
                    });

                    binding.btnSetupBack.setVisibility(View.VISIBLE);
                    // On the first page, the back button is reused as the language switch.
                    binding.btnSetupBack.setText(R.string.change_language_button);
                    binding.btnSetupBack.setOnClickListener(v -> {
                        switchLanguage();
                    });

                    // Moves to the phone page (0 + 1 = 1) and switches the keyboard from always
                    // hidden to resize mode for the input pages.
                    binding.btnSetupForward.setOnClickListener(v -> {
                        OcmLog.d(LOG_TAG, "Go to phoneFragment");
                        activity.setViewPagerPosition(sectionNumber + 1);
                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    });
                    break;
                }

                /**
                 * Manual Phone Number registration
                 */
                case FRAGMENT_PHONE: {
                    binding.tvSetupDescription.setText(R.string.setup_phonenumber_desc);

                    binding.inputLayoutSetupBox.setHint(getString(R.string.setup_phonenumber_title1));
                    binding.etSetupBox.setInputType(InputType.TYPE_CLASS_PHONE);

                    binding.etSetupBox.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    // The keyboard's Next action advances to the server page (1 + 1 = 2).
                    binding.etSetupBox.setOnEditorActionListener((v, actionId, event) -> {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            handled = true;
                            activity.setViewPagerPosition(sectionNumber + 1);
                        }
                        return handled;
                    });

                    binding.btnSetupScan.setVisibility(View.GONE);

                    // Saves whatever is typed, even an empty string, before returning to the
                    // select page.
                    binding.btnSetupBack.setOnClickListener(v -> {
                        OcmLog.d(LOG_TAG, "Go back to selectFragment");
                        Preferences.editPreferenceString("phonenumber_preference", binding.etSetupBox.getText().toString(), activity);
                        activity.setViewPagerPosition(sectionNumber - 1);
                    });

                    // Saves the number before moving on. The log line repeats the text exactly as
                    // it was typed.
                    binding.btnSetupForward.setOnClickListener(v -> {
                        Preferences.editPreferenceString("phonenumber_preference", binding.etSetupBox.getText().toString(), activity);
                        OcmLog.i(LOG_TAG, "Go to urlFragment -  number %s", binding.etSetupBox.getText().toString());
                        activity.setViewPagerPosition(sectionNumber + 1);
                    });

                    // Forward is enabled only while the trimmed text is not empty. For example, "
                    // " disables it and "123" enables it.
                    binding.etSetupBox.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (s.toString().trim().length()==0) {
                                binding.btnSetupForward.setEnabled(false);
                            } else {
                                binding.btnSetupForward.setEnabled(true);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {}
                    });

                    // Runs after the watcher is attached. Setting a saved number triggers
                    // onTextChanged, which re-enables forward.
                    loadSavedRegistration();

                    break;
                }

                /**
                 * Manual Server and Port registration
                 */
                case FRAGMENT_URL: {
                    binding.tvSetupDescription.setText(R.string.setup_server_desc);

                    binding.inputLayoutSetupBox.setHint(getString(R.string.setup_server_title1));
                    binding.inputLayoutSetupBox2.setVisibility(View.VISIBLE);
                    // Text input with a web-address keyboard variation for the server host.
                    binding.etSetupBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);

                    binding.etSetupBox.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    // The keyboard's Next action goes straight to the PIN page (2 + 1 = 3) and
                    // skips the port box.
                    binding.etSetupBox.setOnEditorActionListener((v, actionId, event) -> {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            handled = true;
                            activity.setViewPagerPosition(sectionNumber + 1);
                        }
                        return handled;
                    });

                    binding.btnSetupScan.setVisibility(View.GONE);

                    binding.btnSetupBack.setOnClickListener(v -> {
                        OcmLog.d(LOG_TAG, "Go back to urlFragment");
                        // Saves the server. The port is written only when non-empty and is
                        // otherwise left as stored, before returning to the phone page.
                        Preferences.editPreferenceString("server_preference", binding.etSetupBox.getText().toString(), activity);
                        if(!binding.etSetupBox2.getText().toString().isEmpty())
                            Preferences.editPreferenceString("port_preference", binding.etSetupBox2.getText().toString(), activity);
                        activity.setViewPagerPosition(sectionNumber - 1);
                    });

                    binding.btnSetupForward.setOnClickListener(v -> {
                        Preferences.editPreferenceString("server_preference", binding.etSetupBox.getText().toString(), activity);
                        // Unlike back, forward removes port_preference when the box is empty. For
                        // example, server "host" with a blank port leaves no stored port.
                        if(!binding.etSetupBox2.getText().toString().isEmpty())
                            Preferences.editPreferenceString("port_preference", binding.etSetupBox2.getText().toString(), activity);
                        else
                            Preferences.removePreference("port_preference", activity);
                        OcmLog.i(LOG_TAG, "Go to pinFragment - server %s, port %s", binding.etSetupBox.getText().toString(), binding.etSetupBox2.getText().toString());
                        activity.setViewPagerPosition(sectionNumber + 1);
                    });

                    // Only the server box is watched, so a blank port never disables forward.
                    binding.etSetupBox.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (s.toString().trim().length()==0) {
                                binding.btnSetupForward.setEnabled(false);
                            } else {
                                binding.btnSetupForward.setEnabled(true);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {}
                    });

                    loadSavedRegistration();

                    break;
                }

                /**
                 * Manual Login registration and sending the registration to server to complete
                 */
                case FRAGMENT_PIN: {
                    binding.tvSetupDescription.setText(R.string.setup_pin_desc);

                    binding.inputLayoutSetupBox.setHint(getString(R.string.setup_pin_title));
                    binding.etSetupBox.setInputType(InputType.TYPE_CLASS_NUMBER);

                    // The keyboard's Send action submits the registration directly, just like the
                    // Finish button.
                    binding.etSetupBox.setImeOptions(EditorInfo.IME_ACTION_SEND);
                    binding.etSetupBox.setOnEditorActionListener((v, actionId, event) -> {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            handled = true;
                            processManualRegistration(binding.etSetupBox);
                        }
                        return handled;
                    });

                    binding.btnSetupScan.setVisibility(View.GONE);

                    binding.btnSetupBack.setOnClickListener(v -> {
                        OcmLog.d(LOG_TAG, "Go back to urlFragment");
                        // Saves the typed PIN before returning to the server page.
                        Preferences.editPreferenceString("pin_preference", binding.etSetupBox.getText().toString(), activity);
                        activity.setViewPagerPosition(sectionNumber - 1);
                    });

                    binding.btnSetupForward.setText(R.string.finish);
                    binding.btnSetupForward.setOnClickListener(v -> {
                        processManualRegistration(binding.etSetupBox);
                    });

                    binding.etSetupBox.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (s.toString().trim().length()==0) {
                                binding.btnSetupForward.setEnabled(false);
                            } else {
                                binding.btnSetupForward.setEnabled(true);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {}
                    });

                    // Forward starts disabled on an empty box. loadSavedRegistration below can
                    // re-enable it through the watcher when a PIN is stored.
                    if(binding.etSetupBox.getText().toString().isEmpty())
                        binding.btnSetupForward.setEnabled(false);

                    loadSavedRegistration();

                    break;
                }

            }

            return binding.getRoot();
        }



        /**
         * Process manual registration of device using PIN
         */
        private void processManualRegistration(EditText et) {

            // Previous registration preferences are removed first and the PIN is written
            // afterwards, so the removal cannot erase the PIN just entered. The phone number and
            // server were saved by the earlier pages' forward buttons.
            LogoutUtils.removeRegistrationPreferences(activity);
            //save pin_preference
            Preferences.editPreferenceString("pin_preference", et.getText().toString(), activity);
            OcmLog.i(LOG_TAG, "Manual registration using PIN");
            activity.sendRegistration();
        }

        /**
         * Listen to when QR code is scanned
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            OcmLog.i(LOG_TAG, "QR code onActivityResult");
            // parseActivityResult returns null when the result did not come from the scanner. That
            // result goes to super, while a scanner result with null contents is ignored.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (result != null) {
                if (result.getContents() != null) {
                    // The scanned text is parsed as Java properties, one key=value per line. For
                    // example, "uri=host", "phoneNumber=123" and "pin=42" yield three keys.
                    Properties properties = new Properties();
                    try {
                        properties.load(new StringReader(result.getContents()));
                        // Validate QR code properties
                        if (properties.getProperty("uri", "OCM_UNDEFINED").equalsIgnoreCase("OCM_UNDEFINED")) {
                            logAndShowError("uri UNDEFINED");
                        } else if (properties.getProperty("phoneNumber", "OCM_UNDEFINED").equalsIgnoreCase("OCM_UNDEFINED")) {
                            logAndShowError("phoneNumber UNDEFINED");
                        } else if (properties.getProperty("pin", "OCM_UNDEFINED").equalsIgnoreCase("OCM_UNDEFINED")) {
                            logAndShowError("pin UNDEFINED");
                        } else if (properties.getProperty("uri").isEmpty()) {
                            logAndShowError("uri field is blank in QR code");
                        } else if (properties.getProperty("phoneNumber").isEmpty()) {
                            // A blank phone number shows the fixed phone-number dialog, which
                            // offers no log report, unlike the other validation failures.
                            showError("phoneNumber field is blank in QR code");
                        } else if (properties.getProperty("pin").isEmpty()) {
                            logAndShowError("pin field is blank in QR code");
                        } else {
                            // Store the scanned registration data
                            OcmLog.d(LOG_TAG, "Processing QR code.");

                            // Old registration preferences are removed before the three scanned
                            // values are stored. The port was already cleared when the scan button
                            // was pressed.
                            LogoutUtils.removeRegistrationPreferences(activity);
                            Preferences.editPreferenceString("server_preference", properties.getProperty("uri"), activity);
                            Preferences.editPreferenceString("phonenumber_preference", properties.getProperty("phoneNumber"), activity);
                            Preferences.editPreferenceString("pin_preference", properties.getProperty("pin"), activity);

                            OcmLog.i(LOG_TAG, "QR code registration, phoneNumber: %s, server: %s", properties.getProperty("phoneNumber"),
                                    properties.getProperty("uri"));

                            ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
                            // Played for 200 ms at full volume on the notification stream, then released.
                            toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200);
                            // The Handler is created on the main thread, which runs
                            // onActivityResult, so the release is posted back to that thread.
                            new Handler().postDelayed(toneGenerator::release, 200);

                            //send registration
                            activity.sendRegistration();
                        }

                    } catch (IOException e) {
                        // A parse failure is only logged, and the user sees no dialog.
                        OcmLog.e(e, LOG_TAG, "Cannot parse properties from QR.");
                    }
                }
            } else {
                // Not a QR scan result
                OcmLog.i(LOG_TAG, "QR code scanning has been canceled");
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }

        /**
         * Log QR code errors
         */
        public void logAndShowError(String error) {
            // Sets a new positive button on the shared builder that captures this error. Pressing
            // it emails the log report with the error text appended.
            OcmLog.e(LOG_TAG, error);
            builder.setPositiveButton(getString(R.string.dialog_yes), (dialog, which) -> {
                OcmLog.d(LOG_TAG, "Send log directly from menu");
                String report = OcmLog.generateLogReport();
                OcmLog.sendLogEmail(activity, getText(R.string.send_log_subject).toString() + " - " + getText(R.string.qr_code_log_title), report+error);
            });
            errorDialog = builder.create();
            errorDialog.show();
        }

        /**
         * Show missing phonenumber error
         */
        public void showError(String error) {
            // The error string is only logged. The dialog always shows the same empty-phone-number
            // message.
            OcmLog.e(LOG_TAG, error);
            phoneNumberMissingErrorDialog  = phoneNumberMissingBuilder.create();
            phoneNumberMissingErrorDialog.show();
        }
    }

    /**
     * Manage fragment pages
     */
    public class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            // With this behaviour, only the visible page reaches the resumed state, and the
            // neighbouring pages the pager keeps stay merely started.
            super(fm,  FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments built in onCreate instead of creating new ones. The default
            // case falls back to the phone page, though getCount keeps positions between 0 and 3.
            switch (position) {
                case SetupFragment.FRAGMENT_SELECT:
                    return selectFragment;
                case SetupFragment.FRAGMENT_PHONE:
                    return phoneFragment;
                case SetupFragment.FRAGMENT_URL:
                    return urlFragment;
                case SetupFragment.FRAGMENT_PIN:
                    return pinFragment;
                default:
                    return phoneFragment;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle (int position) {
            // Pages have no titles.
            return "";
        }
    }

    /**
     * Send registration to server
     */
    public void sendRegistration() {

        String permission = Manifest.permission.READ_PHONE_STATE;
        // Without READ_PHONE_STATE, registration stops with a toast before the progress dialog is
        // shown.
        if (TedPermission.isDenied(this, permission)) {
            Toast.makeText(this, R.string.registration_without_permission, Toast.LENGTH_SHORT).show();
            OcmLog.e(LOG_TAG, "Missing permission READ_PHONE_STATE, abort registration");
            return;
        }

        showProgressDialog();
        // Set to true before FCM registration starts. The result arrives later through the
        // registration_start broadcast.
        Preferences.editPreferenceBoolean("new_device_id_preference", true, getApplicationContext());

        //send registration
        Registrar.registerToFcm(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared again in onPause.
        isInForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInForeground = false;
    }

    @Override
    protected void onDestroy() {
        // Covers every exit that did not pass through the success branch of the receiver, which
        // unregisters it itself.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationProcessReceiver);
        super.onDestroy();
    }
}
