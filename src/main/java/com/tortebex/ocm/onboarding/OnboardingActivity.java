/*
 * Runs the onboarding screen. It inflates a data-bound layout with its own toolbar and registers
 * itself as the listener of each attached OnboardingFragment. It moves on to OcmActivity when the
 * fragment reports completion or the up arrow is pressed. Before creation it wraps the base
 * context in the language stored under language_preference, and applyOverrideConfiguration keeps
 * that language in force. The options menu offers exit, emailing a log report and opening the
 * privacy policy in a browser.
 */
package com.tortebex.ocm.onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.tortebex.ocm.OcmActivity;
import com.tortebex.ocm.R;
import com.tortebex.ocm.databinding.ActivityOnboardingBinding;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.LocaleContextWrapper;
import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;

public class OnboardingActivity extends AppCompatActivity implements OnboardingFragment.OnboardingListener {
    private final static String LOG_TAG = OnboardingActivity.class.getSimpleName();

    /**
     * Assigned in onCreate; the toolbar is taken from it, so it is null before onCreate runs.
     */
    ActivityOnboardingBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_onboarding);
        setSupportActionBar(binding.toolbarOcm);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // This hooks the fragment's skip and finish paths to finishSettings below; fragments of
        // any other type are ignored.
        if (fragment instanceof OnboardingFragment) {
            OnboardingFragment frg = (OnboardingFragment) fragment;
            frg.setListener(this);
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Fallback used when reading the preference throws OcmException; in that case the error is
        // only logged at debug level.
        String prefLang = "cs";

        try {
            prefLang = Preferences.getPreferenceAsStr("language_preference", newBase);
        } catch (OcmException e) {
            OcmLog.d(e, LOG_TAG, "Error language");
        }

        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, prefLang));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // setTo copies every field from the base context's configuration, which carries the
            // locale applied in attachBaseContext. uiMode is saved first and restored afterwards,
            // so the override contributes only its uiMode.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setup, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_exit: {
                OcmLog.i(LOG_TAG, "Exit onboarding clicked");

                finish();

                return true;
            }
            case R.id.action_send_log: {
                OcmLog.i(LOG_TAG, "Send log report clicked");

                // The report is built fresh on each click and then handed to the mail helper with
                // a subject from string resources.
                String logReport = OcmLog.generateLogReport();

                OcmLog.sendLogEmail(this, getText(R.string.send_log_subject).toString(), logReport);

                return true;
            }
            case R.id.privacy_policy: {
                OcmLog.i(LOG_TAG, "Opened privacy policy web");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
                startActivity(browserIntent);
                return true;
            }
            case android.R.id.home: {
                // Arrow up button
                Intent i = new Intent(getApplicationContext(), OcmActivity.class);
                // OcmActivity is started before this activity finishes, so the onboarding screen
                // is removed once the main screen is launched.
                startActivity(i);
                //Finish actual activity
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Called by OnboardingFragment after a skip or a save. It navigates the same way as the up
     * arrow, but builds the intent from the activity instead of the application context.
     */
    @Override
    public void finishSettings() {
        Intent i = new Intent(this, OcmActivity.class);
        startActivity(i);
        //Finish actual activity
        finish();
    }
}
