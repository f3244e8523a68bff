/*
 * Hosts the app's main screen once setup is done: a four-page pager of info, call screen, lines
 * and call log, with hidden overlay fragments for progress, no connection, not allowed and
 * contacts added to the same container. onCreate starts the sync services, creates the sync
 * account and periodic sync, sends the user to setup when no server is stored, asks for
 * permissions and registers the local broadcast receivers. onResume checks the setup preferences
 * again, handles a click-to-call extra, applies the current network state and starts or stops
 * background sync. Other components drive the screen through local broadcasts for progress,
 * errors, registration, sync start and end, and dialer actions. Those receivers switch overlays
 * through shared flags such as deviceNotAllowed, dialerVisible and networkConnected, and read the
 * last selected page that is stored under "last_selected_fragment".
 */
package com.tortebex.ocm;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.tortebex.ocm.databinding.ActivityOcmBinding;
import com.tortebex.ocm.fcm.Registrar;
import com.tortebex.ocm.http.HttpService;
import com.tortebex.ocm.models.CallCreationRequest;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.preference.SettingsActivity;
import com.tortebex.ocm.storage.SDStorage;
import com.tortebex.ocm.sync.background.ActivityProcessor;
import com.tortebex.ocm.sync.background.BackgroundService;
import com.tortebex.ocm.sync.background.BackgroundServiceRestarted;
import com.tortebex.ocm.util.CommonUtils;
import com.tortebex.ocm.util.LocaleContextWrapper;
import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;
import com.tortebex.ocm.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the Info listener so the Info page can ask whether permissions were granted;
 * onAttachFragment hands this activity to each Info fragment that is attached.
 */
public class OcmActivity extends AppCompatActivity implements Info.InfoTabListen {

    /**
     * Page indexes shared by the pager adapter, the page-change listener,
     * refreshLastSelectedFragment and the stored "last_selected_fragment" value. Pages are ordered
     * by these numbers, so the call screen is page 1 and comes before lines and call log.
     */
    private final int STATE_FRAGMENT_ID = 0;
    private final int CALL_SCREEN_FRAGMENT_ID = 1;
    private final int LINES_FRAGMENT_ID = 2;
    private final int CALL_LOG_FRAGMENT_ID = 3;

    private static final String LOG_TAG = OcmActivity.class.getSimpleName();

    private SectionsPagerAdapter sectionsPagerAdapter;
    private ActivityOcmBinding binding;
    private BroadcastReceiver progressReceiver;
    private BroadcastReceiver errorReceiver;
    private BroadcastReceiver registrationProcessReceiver;
    private BroadcastReceiver connectivityChange;
    private BroadcastReceiver syncProgressReceiver;
    private BroadcastReceiver callDialerReceiver;
    private Info infoFragment;
    private Lines linesFragment;
    private CallLog callLogFragment;
    private Progress progressFragment;
    private NoConnection noConnectionFragment;
    private NotAllowed notAllowedFragment;
    private CallScreen callScreenFragment;
    private CallScreenContacts callContactsFragment;
    private ViewPager viewPager;
    private AlertDialog.Builder builder;
    /**
     * Holds this activity so anonymous listeners and receivers can pass it to the fragments'
     * update methods, where a bare this would mean the listener.
     */
    private OcmActivity ocmActivity;
    private Account account;
    private boolean recordingsSync = false;
    private boolean callSync = false;
    private boolean smsSync = false;
    private ConnectivityManager.NetworkCallback networkCallback;
    private boolean networkConnected = false;
    private ConnectivityManager connectivityManager;
    /**
     * True while the contacts overlay is shown. setProgressBar does nothing while it is true, and
     * onCreate and onPause reset it. It is static, so its value is shared across instances of the
     * activity.
     */
    private static boolean dialerVisible;
    /**
     * Set by the error receiver for authorisation errors and cleared only by a successful
     * registration broadcast. While true, it blocks the progress and contacts overlays, and a
     * regained network brings back the not-allowed screen instead of the pager.
     */
    private boolean deviceNotAllowed = false;
    /**
     * Becomes true only when onCreate gets past the server check. When onCreate leaves early for
     * setup, the receivers stay null and onDestroy skips unregistering them.
     */
    private boolean receiversRegistered = false;
    /**
     * Lets the page-change listener skip the first page selection after start, because
     * refreshLastSelectedFragment already updates that page itself.
     */
    private boolean firstTimeUpdateCalled = false;
    private PermissionListener permissionListener;

    /**
     * Created during construction on the main thread, so the delayed show runnables run on the
     * main thread and can touch views.
     */
    final Handler progressHandler = new Handler();
    /**
     * The one pending delayed show of the progress overlay. A hide broadcast cancels it by this
     * reference.
     */
    Runnable progressRunnable;

    /**
     * The overlay appears only 500 ms after a show request, so work that ends sooner never shows
     * it. Once it appears, it stays for at least PROGRESS_SHOW_TIME (1000 ms).
     */
    private static final int PROGRESS_DELAY = 500;
    private static final int PROGRESS_SHOW_TIME = 1000;
    /**
     * hideProgress records a hide that arrived before the minimum show time ended. canHideProgress
     * turns true once that time has passed. progressShowing is true while the overlay is visible.
     */
    private boolean hideProgress = false;
    private boolean progressShowing = false;
    private boolean canHideProgress = false;

    /**
     * Read by the Info page through arePermissionsGranted. Only the permission listener changes
     * it.
     */
    private boolean permissionsGranted = false;

    /**
     * Account name paired with ACCOUNT_TYPE to form the sync account that createSyncAccount adds.
     */
    public static final String ACCOUNT = "OCM";

    // Authority of the sync content provider
    public static final String AUTHORITY = "com.tortebex.ocm.provider";
    // An account type, in the form of a domain name
    public static final String ACCOUNT_TYPE = "tortebex.com";

    /**
     * Keys for the local broadcasts handled here. PROGRESS_BROADCAST is an action and
     * PROGRESS_VISIBLE and PROGRESS_MESSAGE are its extras. CALL_SYNC, SMS_SYNC and
     * RECORDINGS_SYNC are actions that carry the SYNC_DONE extra.
     */
    public static final String PROGRESS_BROADCAST = "progress_broadcast";
    public static final String PROGRESS_VISIBLE = "progress_visible";
    public static final String PROGRESS_MESSAGE = "progress_message";
    /**
     * Serves as the action the error receiver filters on and also as the extra key that holds the
     * dialog title.
     */
    public static final String ERROR_BROADCAST = "error_broadcast_title";
    public static final String ERROR_BROADCAST_MESSAGE = "error_broadcast_message";
    public static final String ERROR_BROADCAST_NAME = "error_broadcast_name";
    public static final String ERROR_BROADCAST_CODE = "error_broadcast_code";
    public static final String REGISTRATION = "registration_start";
    public static final String REGISTRATION_DONE = "registration_done";
    public static final String CALL_SYNC = "call_sync";
    public static final String SMS_SYNC = "sms_sync";
    public static final String RECORDINGS_SYNC = "recordings_sync";
    public static final String REGISTRATION_DESCRIPTION = "registration_description";
    public static final String SYNC_DONE = "sync_done";
    public static final String ADDRESS_BOOK_BROADCAST = "address_book_broadcast";
    public static final String ADDRESS_BOOK_VISIBLE = "address_book_visible";
    /**
     * Extras of the ADDRESS_BOOK_BROADCAST action. A number starts a call, and
     * ADDRESS_BOOK_VISIBLE shows or hides the contacts overlay.
     */
    public static final String CALL_DIALER_NUMBER = "dialer_number";
    public static final String CALL_DIALER_LINE = "call_dialer_line";
    /**
     * Extra on the activity's own intent. onResume reads it and then removes it.
     */
    public static final String CLICK_TO_CALL = "click_to_call";
    
    /**
     * The error dialog currently held. The dismiss listener resets it to null so the next error
     * can build a new one.
     */
    private AlertDialog errorDialog;
    /**
     * True between onResume and onPause. refreshLastSelectedFragment returns early while it is
     * false.
     */
    public static boolean isInForeground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OcmLog.d(LOG_TAG, "Create OcmActivity");

        ocmActivity = this;

        OcmLog.d(LOG_TAG, "Before sync");
        // Runs before the layout and before the server check, so the sync services start even when
        // onCreate leaves for setup.
        CommonUtils.startSyncServices(getApplicationContext());

        binding = DataBindingUtil.setContentView(this, R.layout.activity_ocm);
        setSupportActionBar(binding.toolbarOcm);
        // getSupportActionBar is non-null here because the toolbar was just set as the action bar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Create the dummy account
        account = createSyncAccount(this);
        // Trigger periodic sync events
        startPeriodicSync();

        // With readAgain set to false, the XML defaults are written only if they have never been
        // applied, so stored user values are not overwritten.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        // finish only marks the activity to close. The rest of onCreate still runs after it.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }

        // showSetup finishes this activity. Returning here leaves the fragments, the adapter and
        // the receivers unset, which is why receiversRegistered stays false.
        if (!PreferenceUtils.serverSet(this)) {
            OcmLog.d(LOG_TAG, "Server not found in the settings, show the initial setup activity");
            showSetup();
            return;
        }

        // Created before checkPermissions because the permission request passes this listener
        // along.
        permissionListener = createPermissionListener();

        checkPermissions();

        // Each fragment is created once and kept in a field. The pager adapter hands out these
        // same instances, and the receivers call them directly.
        infoFragment = Info.newInstance();
        linesFragment = Lines.newInstance();
        callLogFragment = CallLog.newInstance();
        progressFragment = Progress.newInstance();
        noConnectionFragment = NoConnection.newInstance();
        notAllowedFragment = NotAllowed.newInstance();
        callScreenFragment = CallScreen.newInstance();
        callContactsFragment = CallScreenContacts.newInstance();

        // Each overlay is added hidden to the same container in its own transaction. Later,
        // setFragmentVisibility shows or hides them by instance.
        getSupportFragmentManager().beginTransaction().add(R.id.container_ocm, progressFragment, null).hide(progressFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.container_ocm, noConnectionFragment, null).hide(noConnectionFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.container_ocm, notAllowedFragment, null).hide(notAllowedFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.container_ocm, callContactsFragment, null).hide(callContactsFragment).commit();
        dialerVisible = false;

        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = findViewById(R.id.pager_setup);

        // The next three calls link pager and tabs both ways: swiping moves the tab indicator, and
        // tapping a tab moves the pager.
        viewPager.setAdapter(sectionsPagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabsOcm));
        // With four pages, a limit of 4 covers every page besides the current one, so no page
        // fragment is torn down when swiping.
        viewPager.setOffscreenPageLimit(4);
        binding.tabsOcm.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // A second page listener that stores the selected page and updates that page's fragment.
        setPageChangeListener(viewPager);
        setConnectivityManager();

        //Receivers
        progressReceiver = createProgressReceiver();
        // One builder is reused for every error. The error receiver overwrites its title, message
        // and buttons on each broadcast.
        builder = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher);
        errorReceiver = createErrorReceiver();
        registrationProcessReceiver = createRegistrationReceiver();
        syncProgressReceiver = createSyncProgressReceiver();
        callDialerReceiver = createCallDialerReceiver();
        receiversRegistered = true;

        // Runs last, after the receivers are set, and may open the SD card question dialog.
        initSDCardSupport();
    }

    /**
     * Compares the fully qualified class name with each running service entry and returns true on
     * the first match. Passing Integer.MAX_VALUE puts no cap on the number of entries listed.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                OcmLog.i(LOG_TAG, "Service is running");
                return true;
            }
        }
        OcmLog.i(LOG_TAG, "Service is stopped");
        return false;
    }

    /**
     * Builds the callbacks for the permission request. A grant hides the permission notice and
     * refreshes the current page; a denial shows the notice and turns off the syncs that need the
     * denied permissions.
     */
    private PermissionListener createPermissionListener() {
        return new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Searches the whole view hierarchy, including the fragments' views. The result is
                // null until the view holding the permission notice is inflated.
                LinearLayout permissionDenied = findViewById(R.id.ll_info_permissions);

                if (permissionDenied != null) {
                    permissionDenied.setVisibility(View.GONE);
                }

                // The refresh needs the activity created. refreshLastSelectedFragment also returns
                // early when the activity is not in the foreground.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    refreshLastSelectedFragment();
                }
                permissionsGranted = true;
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                permissionsGranted = false;
                // The toast lists the denied permission names in the List's toString form.
                Toast.makeText(OcmActivity.this, getString(R.string.permission_denied, deniedPermissions.toString()), Toast.LENGTH_SHORT).show();
                OcmLog.w(LOG_TAG, "Denied permissions: %s", deniedPermissions.toString());

                LinearLayout permissionDenied = findViewById(R.id.ll_info_permissions);
                
                if (permissionDenied != null) {
                    permissionDenied.setVisibility(View.VISIBLE);
                }

                // Disable the syncs whose permissions were denied
                for (String desc : deniedPermissions) {
                    // Only these three permissions disable a sync. Other denied permissions, such
                    // as CALL_PHONE or READ_CONTACTS, only appear in the toast and in the visible
                    // notice.
                    switch (desc) {
                        case Manifest.permission.READ_CALL_LOG:
                            PreferenceUtils.disableCallSync(getApplicationContext());
                            break;
                        case Manifest.permission.RECORD_AUDIO:
                            PreferenceUtils.disableRecordingsSync(getApplicationContext());
                            break;
                        case Manifest.permission.READ_SMS:
                            PreferenceUtils.disableSmsSync(getApplicationContext());
                            break;
                    }
                }
            }
        };
    }

    /**
     * Adds a listener that stores each newly selected page and updates that page's fragment. The
     * first selection after start is the exception and gets no update.
     */
    private void setPageChangeListener(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Stored before the skip below, so receivers that check the selected page see
                    // the current one even for the first selection.
                    Preferences.editPreferenceInt("last_selected_fragment", position, getApplicationContext());
                } catch (Exception e) {
                    OcmLog.e(e, LOG_TAG, "Cannot set last selected fragment to preferences.");
                }

                // When refreshLastSelectedFragment moves the pager from page 0 to a stored page,
                // the resulting selection lands here first and is skipped, because refresh updates
                // that page itself. Selecting page 0 while it is already shown raises no selection
                // event, so refresh sets this flag itself in that case.
                if (!firstTimeUpdateCalled) {
                    // First selection after start, skip the update
                    firstTimeUpdateCalled = true;
                    return;
                }
                // Each page calls update on its kept fragment with the activity. A position
                // outside 0 to 3 matches no case.
                switch (position) {
                    case STATE_FRAGMENT_ID:
                        OcmLog.d(LOG_TAG, "Selected tab: Info");
                        infoFragment.update(ocmActivity);
                        break;
                    case LINES_FRAGMENT_ID:
                        OcmLog.d(LOG_TAG, "Selected tab: Lines");
                        linesFragment.update(ocmActivity);
                        break;
                    case CALL_LOG_FRAGMENT_ID:
                        OcmLog.d(LOG_TAG, "Selected tab: CallLog");
                        callLogFragment.update(ocmActivity);
                        break;
                    case CALL_SCREEN_FRAGMENT_ID:
                        OcmLog.d(LOG_TAG, "Selected tab: CallScreen");
                        callScreenFragment.update(ocmActivity);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Watches the network and routes changes to processNetworkState. API 21 and above use a
     * NetworkCallback; older versions use the CONNECTIVITY_ACTION broadcast.
     */
    private void setConnectivityManager() {
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // NetworkCallback methods run on a thread other than the main one. The work is
                    // posted to the main looper because processNetworkState changes views and
                    // fragment visibility.
                    new Handler(Looper.getMainLooper()).post(() -> processNetworkState(true));
                }

                @Override
                public void onLost(Network network) {
                    // Another network may still be up, so the connection is checked again.
                    new Handler(Looper.getMainLooper()).post(() -> processNetworkState(
                            com.tortebex.ocm.net.Network.isNetworkConnected(getApplicationContext())));
                }
            };

            // The request is built with the builder's default capabilities, so callbacks arrive
            // for each matching network and not only the default one.
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
        } else {
            // The receiver is kept in connectivityChange so onDestroy can unregister it on
            // versions below API 21.
            registerReceiver(connectivityChange = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The sticky broadcast sent right at registration is skipped. onResume applies
                    // the network state itself.
                    if (isInitialStickyBroadcast()) {
                        return;
                    }
                    // The no-argument overload reads the state again and can also show the
                    // "connecting" progress message.
                    new Handler(Looper.getMainLooper()).post(() -> processNetworkState());
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Drives the full-screen progress overlay. A show is delayed, and a hide cancels a pending
     * show or waits out the minimum show time.
     */
    private BroadcastReceiver createProgressReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs for both show and hide broadcasts, so any progress update turns the sync
                // values back on.
                PreferenceUtils.enableSyncValues(context);

                // A missing extra reads as false, so a broadcast without it is treated as a hide.
                boolean visible = intent.getBooleanExtra(PROGRESS_VISIBLE, false);
                String toShow = intent.getStringExtra(PROGRESS_MESSAGE);
                if (visible) {
                    hideProgress = false;

                    // A newer show replaces a pending one, so a hide has only one to cancel.
                    progressHandler.removeCallbacks(progressRunnable);
                    // The runnable captures this broadcast's message, so the overlay shows the
                    // text of the most recent show request.
                    progressRunnable = () -> setProgressBar(true, toShow);

                    progressHandler.postDelayed(progressRunnable, PROGRESS_DELAY);
                } else {
                    // A hide also marks the network as connected and rebuilds the menu, so the
                    // register and synchronize items appear again.
                    networkConnected = true;
                    invalidateOptionsMenu();
                    // Only the most recent show runnable is pending, so this cancels any show.
                    progressHandler.removeCallbacks(progressRunnable);

                    // Example: a show at 0 ms appears at 500 ms. A hide at 700 ms finds
                    // canHideProgress false and only sets hideProgress, and the check at 1500 ms
                    // then hides the overlay. A hide at 1800 ms hides it at once. A hide at 300 ms
                    // cancels the pending show and goes to the else branch.
                    if (progressShowing) {
                        hideProgress = true;

                        if (canHideProgress) {
                            setProgressBar(false, toShow);
                        }
                    } else {
                        setProgressBar(false, toShow);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(PROGRESS_BROADCAST);

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        return receiver;
    }

    private BroadcastReceiver createErrorReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra(ERROR_BROADCAST_MESSAGE);
                String errorName = intent.getStringExtra(ERROR_BROADCAST_NAME);
                String title = intent.getStringExtra(ERROR_BROADCAST);
                // When the code extra is missing, 999 is used. It falls into the default branch,
                // so the dialog offers to send the log.
                int code = intent.getIntExtra(ERROR_BROADCAST_CODE, 999);

                OcmLog.e(LOG_TAG, "Received error, reason %s, name %s, title %s", message, errorName, title);

                boolean notAuthorized = false;
                boolean notAllowed = false;
                boolean credentialsInvalid = false;

                final boolean dontShowSendLog;

                // Codes -1 to -4 produce a dialog with only an OK button and no offer to send the
                // log.
                switch (code) {
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                        dontShowSendLog = true;
                        break;
                    default:
                        dontShowSendLog = false;
                }

                String dialogMessage;

                // With no message and a code outside -4 to -1, the dialog shows only the
                // send-report prompt, and the error name is never checked.
                if (message == null && !dontShowSendLog) {
                    dialogMessage = getString(R.string.send_report);
                } else {
                    // Example: the name "DeviceNotAllowed" with the message "x" sets notAllowed,
                    // and the dialog text stays "x" without the send-report line. Any other name
                    // with code 5 gives "x" followed by a newline and the send-report prompt.
                    if (errorName != null && errorName.equals("NotAuthorized")) {
                        notAuthorized = true;
                    } else if (errorName != null && errorName.equals("DeviceNotAllowed")) {
                        notAllowed = true;
                    } else if (errorName != null && errorName.equals("CredentialsInvalid")) {
                        credentialsInvalid = true;
                    }

                    dialogMessage = message;

                    if (!notAuthorized && !notAllowed && !credentialsInvalid) {
                        if (!dontShowSendLog) {
                            dialogMessage = message + "\n" + getString(R.string.send_report);
                        }
                    }
                }

                // Because the builder is shared, these values replace whatever the previous error
                // set.
                builder.setTitle(title)
                        .setMessage(dialogMessage);

                if (!dontShowSendLog) {
                    builder.setPositiveButton(getString(R.string.dialog_yes),
                            (dialog, which) -> {
                                OcmLog.d(LOG_TAG, "Error detected - send log");
                                String emailMessage = message + "\n\n" + OcmLog.generateLogReport();
                                OcmLog.sendLogEmail(getApplicationContext(), getText(R.string.send_log_subject).toString() + " - " + title, emailMessage);
                            })
                            .setNegativeButton(getString(R.string.dialog_no), null);
                } else {
                    // Clearing the negative button removes a No button left on the shared builder
                    // by an earlier error.
                    builder.setPositiveButton(getString(R.string.ok), null)
                            .setNegativeButton(null, null);
                }

                // Authorisation errors switch to the not-allowed screen and turn sync values off.
                // The flag then keeps the progress and contacts overlays from covering that
                // screen.
                if (notAuthorized || notAllowed || credentialsInvalid) {
                    deviceNotAllowed = true;
                    showNotAllowedFragment(errorName);
                    PreferenceUtils.disableSyncValues(context);
                }

                // Only one error dialog shows at a time. While it shows, later errors still switch
                // to the not-allowed screen above, but build no new dialog. The dismiss listener
                // below clears the field; a dialog that was never shown is replaced.
                if (errorDialog == null || !errorDialog.isShowing()) {
                    errorDialog = builder.create();
                    // For authorisation errors the dialog is created but not shown. It is never
                    // dismissed, so the next error replaces it, as described above.
                    if (!notAuthorized && !notAllowed && !credentialsInvalid) {
                        errorDialog.show();
                    }

                    // The Info page's server state is refreshed only when Info is the stored
                    // selection. A failure to read the preference is ignored.
                    if (infoFragment != null) {
                        try {
                            int selectedFragment = Preferences.getPreferenceAsInt("last_selected_fragment", context);

                            if (selectedFragment == STATE_FRAGMENT_ID) {
                                infoFragment.updateServerState();
                            }
                        } catch (OcmException e) {
                            // ignore
                        }
                    }

                    // Setting the listener after show still works, because it runs whenever the
                    // dialog is later dismissed.
                    errorDialog.setOnDismissListener(dialog -> errorDialog = null);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ERROR_BROADCAST);

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        return receiver;
    }

    /**
     * Receives the outcome of device registration. Success leaves the not-allowed screen; failure
     * marks the Info page and may show the toolbar spinner.
     */
    private BroadcastReceiver createRegistrationReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean registrationDone = intent.getBooleanExtra(REGISTRATION_DONE, false);

                if (registrationDone) {
                    OcmLog.d(LOG_TAG, "Registration done successfully");
                    // infoFragment is not null-checked here. This receiver is created in onCreate
                    // only after infoFragment is assigned.
                    infoFragment.setDeviceRegistrationState(false);
                    setProgressToolbarVisibility(false);
                    deviceNotAllowed = false;
                    // Clearing deviceNotAllowed first matters: refreshLastSelectedFragment and
                    // later overlay changes in hideNotAllowedFragment would otherwise still be
                    // blocked.
                    hideNotAllowedFragment();
                } else {
                    OcmLog.d(LOG_TAG, "Registration failed");
                    infoFragment.setDeviceRegistrationState(true);
                    try {
                        int selectedFragment = Preferences.getPreferenceAsInt("last_selected_fragment", context);

                        // The toolbar spinner is used only when a page other than Info is the
                        // stored selection.
                        if (selectedFragment != STATE_FRAGMENT_ID) {
                            setProgressToolbarVisibility(true);
                        }
                    } catch (OcmException e) {
                        // ignore
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(REGISTRATION);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        return receiver;
    }

    /**
     * Tracks call, recordings and SMS syncs separately through the action name. The toolbar
     * spinner and the Info sync state stay on until all three have reported done.
     */
    private BroadcastReceiver createSyncProgressReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra means false, so the broadcast counts as a sync start.
                boolean syncDone = intent.getBooleanExtra(SYNC_DONE, false);

                if (!syncDone) {
                    try {
                        int selectedFragment = Preferences.getPreferenceAsInt("last_selected_fragment",
                                context);

                        if (selectedFragment != STATE_FRAGMENT_ID) {
                            setProgressToolbarVisibility(true);
                        }
                    } catch (OcmException e) {
                        // ignore
                    }

                    if (infoFragment != null) {
                        infoFragment.setSyncState(true);
                    }

                    // The filter admits only the three sync actions, so each broadcast sets
                    // exactly one of the three flags.
                    final String action = intent.getAction();

                    switch (action) {
                        case CALL_SYNC: {
                            callSync = true;
                            break;
                        }

                        case RECORDINGS_SYNC: {
                            recordingsSync = true;
                            break;
                        }

                        case SMS_SYNC: {
                            smsSync = true;
                            break;
                        }
                    }
                } else {
                    final String action = intent.getAction();

                    switch (action) {
                        case CALL_SYNC: {
                            callSync = false;
                            break;
                        }

                        case RECORDINGS_SYNC: {
                            recordingsSync = false;
                            break;
                        }

                        case SMS_SYNC: {
                            smsSync = false;
                            break;
                        }
                    }

                    // Example: CALL start, SMS start, then CALL done leaves smsSync true and the
                    // spinner on. The SMS done that follows clears the last flag and hides the
                    // spinner.
                    if (!recordingsSync && !callSync && !smsSync) {
                        setProgressToolbarVisibility(false);

                        if (infoFragment != null) {
                            infoFragment.setSyncState(false);
                        }
                    }
                }
            }
        };

        IntentFilter syncFilterStart = new IntentFilter();
        syncFilterStart.addAction(RECORDINGS_SYNC);
        syncFilterStart.addAction(CALL_SYNC);
        syncFilterStart.addAction(SMS_SYNC);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, syncFilterStart);
        return receiver;
    }

    /**
     * Handles address book broadcasts. One carrying a number starts a call through the server;
     * otherwise the contacts overlay is shown or hidden.
     */
    private BroadcastReceiver createCallDialerReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The number extra is checked first, so a broadcast with both a number and a
                // visibility flag only starts a call.
                if (intent.hasExtra(CALL_DIALER_NUMBER)) {
                    String number = intent.getStringExtra(CALL_DIALER_NUMBER);

                    // An explicit line wins. Otherwise the last selected outgoing line comes from
                    // preferences, and a failure to read it shows a toast and places no call.
                    if (intent.hasExtra(CALL_DIALER_LINE)) {
                        String line = intent.getStringExtra(CALL_DIALER_LINE);
                        createOcCall(number, line);
                    } else {
                        String lastLineSelected;
                        try {
                            lastLineSelected = Preferences.getPreferenceAsStr("last_selected_outgoing_phoneline_preference", getApplicationContext());
                        } catch (Exception e) {
                            OcmLog.e(e, LOG_TAG, "Cannot get last selected line from configuration.");
                            Toast.makeText(getApplicationContext(), getString(R.string.call_create_failed), Toast.LENGTH_LONG).show();
                            return;
                        }

                        createOcCall(number, lastLineSelected);
                    }
                } else if (intent.hasExtra(ADDRESS_BOOK_VISIBLE)) {
                    boolean enable = intent.getBooleanExtra(ADDRESS_BOOK_VISIBLE, false);
                    contactsFragmentSetVisibility(enable);
                }
            }
        };

        IntentFilter dialerStart = new IntentFilter();
        dialerStart.addAction(ADDRESS_BOOK_BROADCAST);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, dialerStart);
        return receiver;
    }

    /**
     * Initial support of phone with SD card.
     */
    private void initSDCardSupport() {
        // Asks once whether to record to the SD card, but only when a server is set and SDStorage
        // reports at least one storage directory.
        String[] storageDirectories;

        try {
            storageDirectories = SDStorage.getStorageDirectories();

            // Ask only if server is set and SD card is available
            if (PreferenceUtils.serverSet(this) && storageDirectories.length > 0) {
                // The "asked" flag is kept apart from the answer. It is written as soon as the
                // dialog is shown, and show does not wait for a button, so closing the dialog
                // without choosing leaves the answer unset and the question is not asked again.
                if (Preferences.hasPreference("record_to_sdcard_asked_preference", this)) {
                    boolean record = Preferences.getPreferenceAsBoolean("record_to_sdcard_preference", this);
                    OcmLog.d(LOG_TAG, "SD card preference found, %b", record);
                } else {
                    OcmLog.d(LOG_TAG, "SD card preference not found");
                    new AlertDialog.Builder(this)
                            .setIcon(R.mipmap.ic_launcher)
                            .setTitle(getString(R.string.sd_card_dialog))
                            .setMessage(getString(R.string.sd_card_dialog_message))
                            .setNegativeButton(getString(R.string.dialog_no), (dialog, which) -> Preferences.editPreferenceBoolean("record_to_sdcard_preference", false, getApplicationContext()))
                            .setPositiveButton(getString(R.string.dialog_yes), (dialog, which) -> Preferences.editPreferenceBoolean("record_to_sdcard_preference", true, getApplicationContext())).show();
                    Preferences.editPreferenceBoolean("record_to_sdcard_asked_preference", true, getApplicationContext());
                }
            }
        } catch (OcmException e) {
            OcmLog.e(e, LOG_TAG, "Cannot get record_to_sdcard_preference.");
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Runs for fragments attached to this activity's fragment manager, so every Info instance,
        // including one the manager recreates, gets this activity as its listener.
        if (fragment instanceof Info) {
            Info frg = (Info) fragment;
            frg.setListener(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // "cs" is used only when reading the preference throws. A value returned by the read
        // replaces it.
        String language = "cs";

        try {
            language = Preferences.getPreferenceAsStr("language_preference", newBase);
        } catch (OcmException e) {
            e.printStackTrace();
        }

        // The base context is wrapped before super, so the activity's resources follow the chosen
        // language.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, language));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Only uiMode is kept from the incoming override. Everything else, including the locale of
        // the wrapped base context, is copied from the base configuration.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OcmLog.d(LOG_TAG, "Unregister receivers");
        // Skipped when onCreate returned early for setup, because the receivers were never
        // created.
        if (receiversRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationProcessReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(callDialerReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(syncProgressReceiver);
        }

        // networkCallback is set only on API 21 and above, so the else branch covers the broadcast
        // receiver of older versions.
        if (networkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } else if (connectivityChange != null) {
            unregisterReceiver(connectivityChange);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Without setIntent, getIntent would keep returning the intent that first started the
        // activity.
        super.onNewIntent(intent);

        // Keep the new intent so that onResume reads its extras
        setIntent(intent);
    }

    /**
     * Checks if application has all needed permission and ask the user to
     * enable it (so he will not have to change it in android settings).
     */
    private void checkPermissions() {
        // Collects the permissions of the features that are turned on and not yet granted.
        // Permissions every feature needs are added only when the request is actually made.
        List<String> permissionChecklist = new ArrayList<>();

        // Each sync permission is requested only when its feature is enabled in preferences.
        if (Preferences.isCallSyncEnabled(this) && !TedPermission.isGranted(this, Manifest.permission.READ_CALL_LOG)) {
            permissionChecklist.add(Manifest.permission.READ_CALL_LOG);
        }

        if (Preferences.isSmsSyncEnabled(this) && !TedPermission.isGranted(this, Manifest.permission.READ_SMS)) {
            permissionChecklist.add(Manifest.permission.READ_SMS);
        }

        if (Preferences.isSendSmsFromOptimCallEnabled(this) && !TedPermission.isGranted(this, Manifest.permission.SEND_SMS)) {
            permissionChecklist.add(Manifest.permission.SEND_SMS);
        }

        boolean canRequestPermission = TedPermission.canRequestPermission(this, permissionChecklist.toArray(new String[0]));

        // The whole permission request is fired only when the permissions
        // collected above can still be requested.
        if (canRequestPermission) {
            // The calling, contacts, phone state and storage permissions join the request only
            // inside this branch.
            permissionChecklist.add(Manifest.permission.CALL_PHONE);
            permissionChecklist.add(Manifest.permission.READ_CONTACTS);

            // PROCESS_OUTGOING_CALLS is needed only when all call events are sent
            if (Preferences.isSendAllCallEventsEnabled(this)) {
                permissionChecklist.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
            }

            permissionChecklist.add(Manifest.permission.READ_PHONE_STATE);
            permissionChecklist.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // The permission listener receives the grant or denial, updates permissionsGranted and
            // turns off the syncs whose permissions were denied.
            TedPermission.with(this)
                    .setPermissionListener(permissionListener)
                    .setRationaleMessage(R.string.permission_message_rationale)
                    .setRationaleConfirmText(R.string.ok)
                    .setDeniedMessage(R.string.permission_partly_denied_message)
                    .setDeniedCloseButtonText(R.string.close)
                    .setGotoSettingButtonText(R.string.action_settings)
                    .setPermissions(permissionChecklist.toArray(new String[0]))
                    .check();
        }
    }

    @Override
    public boolean arePermissionsGranted() {
        // Stays false until the listener's grant callback runs. When checkPermissions makes no
        // request, nothing sets it.
        return permissionsGranted;
    }

    private void onClickToCallFromWeb(String number) {
        // Besides calling clickToCallReceive once now, this registers a callback that calls it
        // again with the same number when the call screen invokes its line update callback.
        callScreenFragment.setOnLineUpdateCallback(() ->
                callScreenFragment.clickToCallReceive(number));

        callScreenFragment.clickToCallReceive(number);

        // Moving the pager raises a page selection, which stores the page and updates the call
        // screen.
        if (viewPager.getCurrentItem() != CALL_SCREEN_FRAGMENT_ID) {
            viewPager.setCurrentItem(CALL_SCREEN_FRAGMENT_ID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isInForeground = true;

        try {
            // Check if pin is set
            if (!Preferences.isStringPreferenceSet("pin_preference", this)) {

                showSetup();
                return;
            }
            // Check if server is set
            if (!Preferences.isStringPreferenceSet("server_preference", this)) {
                showSetup();
                return;
            }

            // Check if number is set
            if (!Preferences.isStringPreferenceSet("phonenumber_preference", this)) {

                showSetup();
                return;
            }

        } catch (OcmException e) {
            OcmLog.e(e, LOG_TAG, "Cannot get initial data");
            finish();
        }

        if (getIntent().hasExtra(CLICK_TO_CALL)) {
            String calledNumber = getIntent().getStringExtra(CLICK_TO_CALL);
            onClickToCallFromWeb(calledNumber);
            // The extra is removed after use, so a later resume with the same intent does not
            // start the call again.
            getIntent().removeExtra(CLICK_TO_CALL);
        }

        // Network callbacks report only changes, so the current state is applied here on each
        // resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            processNetworkState(com.tortebex.ocm.net.Network.isNetworkConnected(this));
        } else {
            processNetworkState();
        }

        // Run or kill the background service regardless of the network state
        runBackgroundSyncService();
    }

    /**
     * Starts or stops background sync according to the "background_service_preference" preference.
     * If reading it fails, backgroundRun stays false and the stop branch runs.
     */
    private void runBackgroundSyncService() {
        boolean backgroundRun = false;

        try {
            backgroundRun = Preferences.getPreferenceAsBoolean("background_service_preference", this);
        } catch (OcmException e) {
            OcmLog.e(LOG_TAG, "Failed to obtain background preference value");
        }

        if (backgroundRun) {
            OcmLog.d(LOG_TAG, "Run sync service in the background");

            // API 21 and above schedule a job. Older versions launch the service through
            // ActivityProcessor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BackgroundServiceRestarted.scheduleJob(getApplicationContext());
            } else {
                ActivityProcessor processor = new ActivityProcessor();
                processor.launchService(getApplicationContext());
            }
        } else {
            OcmLog.i(LOG_TAG, "Kill running job");

            // The job is cancelled and the service stopped only when a service instance exists.
            if (BackgroundService.getCurrentService() != null) {
                BackgroundServiceRestarted.killJob(getApplicationContext());
                BackgroundService.getCurrentService().stopSelf();
            } else {
                OcmLog.d(LOG_TAG, "No current service in the background");
            }
        }
    }

    /*
    Check last selected fragment and call its update method
     */
    private void refreshLastSelectedFragment() {
        // Returns early while the activity is not between onResume and onPause.
        if (!isInForeground) {
            return;
        }

        try {
            if (Preferences.hasPreference("last_selected_fragment", this)) {
                // The pager clamps a stored value to 0 to 3. Reading getCurrentItem back makes the
                // switch use the page actually shown.
                viewPager.setCurrentItem(Preferences.getPreferenceAsInt("last_selected_fragment", this));
                int currentItem = viewPager.getCurrentItem();

                OcmLog.d(LOG_TAG, "Refresh last selected fragment %d", currentItem);

                switch (currentItem) {
                    case STATE_FRAGMENT_ID:
                        // Only the Info page sets the flag here, because selecting page 0 while it
                        // is already shown raises no selection event.
                        infoFragment.update(ocmActivity);
                        firstTimeUpdateCalled = true;
                        break;
                    case CALL_SCREEN_FRAGMENT_ID:
                        callScreenFragment.update(ocmActivity);
                        break;
                    case LINES_FRAGMENT_ID:
                        linesFragment.update(ocmActivity);
                        break;
                    case CALL_LOG_FRAGMENT_ID:
                        callLogFragment.update(ocmActivity);
                        break;
                }
            } else {
                // Runs on the first start, when no page has been stored yet.
                OcmLog.d(LOG_TAG, "Refresh last selected fragment (info), first run");
                infoFragment.update(ocmActivity);
                firstTimeUpdateCalled = true;
            }
        } catch (Exception e) {
            OcmLog.e(e, LOG_TAG, "Cannot set last selected fragment from preferences");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInForeground = false;
        // Leaving the screen hides nothing, but it clears the dialer flag so the progress overlay
        // is no longer blocked.
        dialerVisible = false;
    }

    /**
     * Without the super call, the fragment manager's state is not saved, so after recreation only
     * the fragments added in onCreate exist.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is intentionally not saved
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ocm, menu);
        // The register and synchronize items appear only while networkConnected is true. The
        // invalidateOptionsMenu calls elsewhere rebuild the menu when that changes.
        menu.findItem(R.id.action_register_device).setVisible(networkConnected);
        menu.findItem(R.id.action_synchronize).setVisible(networkConnected);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_exit: {
                OcmLog.i(LOG_TAG, "Menu item exit clicked");
                finish();
                return true;
            }

            case R.id.action_synchronize: {
                OcmLog.i(LOG_TAG, "Menu item synchronize clicked");

                Bundle settingsBundle = new Bundle();
                // Pass the settings flags by inserting them in a bundle
                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

                ContentResolver.requestSync(account, AUTHORITY, settingsBundle);

                return true;
            }

            case R.id.action_send_log: {
                OcmLog.i(LOG_TAG, "Menu item send_log clicked");
                String message = OcmLog.generateLogReport();
                OcmLog.sendLogEmail(this, getText(R.string.send_log_subject).toString(), message);
                return true;
            }

            case R.id.action_register_device: {
                OcmLog.i(LOG_TAG, "Menu item register clicked");

                // Ensure registration to FCM
                Preferences.editPreferenceString("last_gcm_token", "", this);

                if (com.tortebex.ocm.net.Network.isNetworkConnected(this)) {
                    Registrar.registerToFcm(this);
                }

                return true;
            }

            case R.id.action_settings: {
                Intent myIntent = new Intent(this, SettingsActivity.class);
                startActivity(myIntent);
                return true;
            }

            case R.id.privacy_policy: {
                OcmLog.i(LOG_TAG, "Menu item privacy policy clicked");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
                startActivity(browserIntent);
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Set progress bar visibility over actionbar.
     *
     * @param visibility progressbar visibility
     */
    private void setProgressToolbarVisibility(boolean visibility) {
        // INVISIBLE keeps the bar's space in the layout, so the toolbar does not shift when the
        // spinner toggles.
        if (visibility) {
            binding.pbOcmProgress.setVisibility(View.VISIBLE);
        } else {
            binding.pbOcmProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows or hides the full-screen progress overlay in place of the pager. Showing also posts a
     * check that completes a hide deferred by the minimum show time.
     */
    public void setProgressBar(boolean visible, String message) {
        // Hides are ignored as well. While not allowed, showNotAllowedFragment hides the progress
        // fragment itself.
        if (deviceNotAllowed || dialerVisible) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        if (visible) {
            progressShowing = true;
            canHideProgress = false;
            progressFragment.setMessage(message);
            setFragmentVisibility(progressFragment, true);
            viewPager.setVisibility(View.GONE);

            // Each show posts its own runnable to the main thread, which this creates no reference
            // to. After 1000 ms it allows hiding and completes a hide requested earlier.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (hideProgress) {
                    setProgressBar(false, null);
                }
                canHideProgress = true;
            }, PROGRESS_SHOW_TIME);
        } else {
            // canHideProgress is not reset here. The next show sets it to false again.
            setFragmentVisibility(progressFragment, false);
            viewPager.setVisibility(View.VISIBLE);
            progressShowing = false;
            hideProgress = false;
        }
    }

    private void setFragmentVisibility(Fragment fragment, boolean visible) {
        // Transactions run only once the activity is started, because a commit after the state is
        // saved would throw. Earlier requests are dropped, not queued.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            if (visible) {
                getSupportFragmentManager().beginTransaction().show(fragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(fragment).commit();
            }
        }
    }

    /**
     * Covers the pager and tabs with the no-connection screen and hides the contacts overlay. When
     * the device is not allowed, the not-allowed fragment is shown as well.
     */
    private void showNoConnectionFragment(boolean wifiEnabled) {
        OcmLog.d(LOG_TAG, "Show no connection fragment");
        setFragmentVisibility(callContactsFragment, false);
        dialerVisible = false;

        if (deviceNotAllowed) {
            showNotAllowedFragment("");
        }

        networkConnected = false;
        invalidateOptionsMenu();
        viewPager.setVisibility(View.GONE);
        // On API 21 and above this is always false, because processNetworkState(boolean) passes
        // false.
        noConnectionFragment.showWifiSettings(wifiEnabled);
        binding.tabsOcm.setVisibility(View.GONE);
        setFragmentVisibility(noConnectionFragment, true);
    }

    /**
     * Marks the network as connected and brings back the pager and tabs, unless the device is not
     * allowed, in which case the not-allowed screen is shown again.
     */
    private void hideNoConnectionFragment() {
        OcmLog.d(LOG_TAG, "Hide no connection fragment");
        networkConnected = true;

        if (deviceNotAllowed) {
            showNotAllowedFragment("");
        } else {
            invalidateOptionsMenu();
            viewPager.setVisibility(View.VISIBLE);
            binding.tabsOcm.setVisibility(View.VISIBLE);
            setFragmentVisibility(noConnectionFragment, false);
            refreshLastSelectedFragment();
        }
    }

    /**
     * Network paths pass an empty error name. The error receiver passes the broadcast's name, such
     * as "NotAuthorized".
     */
    private void showNotAllowedFragment(String errorName) {
        OcmLog.d(LOG_TAG, "Show not allowed fragment");
        setFragmentVisibility(callContactsFragment, false);
        dialerVisible = false;

        invalidateOptionsMenu();
        viewPager.setVisibility(View.GONE);
        binding.tabsOcm.setVisibility(View.GONE);
        notAllowedFragment.changeDescription(errorName);
        setFragmentVisibility(notAllowedFragment, true);
        // The progress fragment is hidden here because setProgressBar ignores hides while
        // deviceNotAllowed is set.
        setFragmentVisibility(progressFragment, false);
    }

    private void hideNotAllowedFragment() {
        OcmLog.d(LOG_TAG, "Hide not allowed fragment");
        invalidateOptionsMenu();
        viewPager.setVisibility(View.VISIBLE);
        binding.tabsOcm.setVisibility(View.VISIBLE);
        setFragmentVisibility(notAllowedFragment, false);
        refreshLastSelectedFragment();
    }

    private void contactsFragmentSetVisibility(boolean enable) {
        // Ignored entirely while the device is not allowed, so the contacts overlay cannot cover
        // the not-allowed screen.
        if (deviceNotAllowed) return;

        if (enable) {
            viewPager.setVisibility(View.GONE);
            binding.tabsOcm.setVisibility(View.GONE);
            setFragmentVisibility(callContactsFragment, true);
            dialerVisible = true;
        } else {
            viewPager.setVisibility(View.VISIBLE);
            binding.tabsOcm.setVisibility(View.VISIBLE);
            setFragmentVisibility(callContactsFragment, false);
            dialerVisible = false;
        }
    }

    /**
     * Sends a click-to-call request for the number on the given line. The request is handed to
     * HttpService as queued work with the configured phone number as the source.
     */
    private void createOcCall(String number, String line) {
        // The toast appears before the configured number is read, so it shows even when the
        // request is not sent.
        Toast.makeText(this, getString(R.string.oc_call_to_number, number), Toast.LENGTH_LONG).show();

        String phoneNumber;

        try {
            phoneNumber = Preferences.getPreferenceAsStr("phonenumber_preference", this);
        } catch (Exception e) {
            OcmLog.e(e, LOG_TAG, "Cannot get phoneNumber from configuration.");
            Toast.makeText(this, getString(R.string.call_create_failed), Toast.LENGTH_LONG).show();
            return;
        }

        CallCreationRequest request = new CallCreationRequest.Builder()
                .setAssociatedLineNumber(line)
                .setDestinationNumber(number)
                .setSourceApplicationId("OCM")
                .setSourceNumber(phoneNumber)
                .build();

        Intent serviceIntent = new Intent(this, HttpService.class);
        serviceIntent.setAction("action_click_to_call");
        serviceIntent.putExtra("CallCreationRequest", request);
        HttpService.enqueueWork(this, serviceIntent);
    }

    // for sdk version < 21
    private void processNetworkState() {
        OcmLog.d(LOG_TAG, "Process network state");

        if (com.tortebex.ocm.net.Network.isNetworkConnected(getApplicationContext())) {
            setProgressBar(false, null);
            hideNoConnectionFragment();
            // Reapplies the contacts overlay, because hideNoConnectionFragment has just shown the
            // pager and tabs again.
            contactsFragmentSetVisibility(dialerVisible);
        } else {
            if (!com.tortebex.ocm.net.Network.isNetworkConnecting(getApplicationContext())) {
                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                showNoConnectionFragment(wifi.isWifiEnabled());
            } else {
                setProgressBar(true, getString(R.string.progress_msg_connecting));
            }
        }
    }

    /**
     * Used from API 21. There is no connecting state: false always shows the no-connection screen
     * with Wi-Fi reported as off.
     */
    private void processNetworkState(boolean state) {
        OcmLog.d(LOG_TAG, "Process network state==%b", state);

        if (state) {
            setProgressBar(false, null);
            hideNoConnectionFragment();
            contactsFragmentSetVisibility(dialerVisible);
        } else {
            showNoConnectionFragment(false);
        }
    }

    private void showSetup() {
        Intent i = new Intent(getApplicationContext(), SetupActivity.class);
        startActivity(i);
        // Finishing means Back from setup does not return to this screen.
        finish();
    }

    /**
     * Create a new dummy account for the sync adapter
     *
     * @param context The application context
     */
    public static Account createSyncAccount(Context context) {
        // Create the account type and default account
        Account newAccount = new Account(ACCOUNT, ACCOUNT_TYPE);
        // Get an instance of the Android account manager
        AccountManager accountManager =
                (AccountManager) context.getSystemService(
                        ACCOUNT_SERVICE);
        /*
         * Add the account and account type, no password or user data.
         * The account is returned even if it already exists.
         */
        accountManager.addAccountExplicitly(newAccount, null, null);
        // Accounts with the same name and type are equal, so callers get a usable handle whether
        // or not the add succeeded.
        return newAccount;
    }

    /**
     * Trigger automatic periodic sync event
     */
    public void startPeriodicSync() {
        // Runs in onCreate before the server check, so a missing server turns off automatic sync
        // for this account.
        try {
            if (!PreferenceUtils.serverSet(this)) {
                OcmLog.d(LOG_TAG, "Server not set! Deactivate sync");
                // Only this account's sync is turned off, not the device-wide setting.
                ContentResolver.setSyncAutomatically(account, AUTHORITY, false);
            } else {
                // Defaults to 1 hour when the preference is null. Example: "6" gives 21600
                // seconds. A non-numeric value throws NumberFormatException, which the
                // OcmException catch does not handle.
                int syncHoursPreference = 1;
                String pref = Preferences.getPreferenceAsStr("sync_interval_preference", this);
                if (pref != null) {
                    syncHoursPreference = Integer.parseInt(pref);
                }
                int syncInterval = syncHoursPreference * 3600; // in seconds
                OcmLog.d(LOG_TAG, "Set sync interval %d h", syncHoursPreference);

                ContentResolver.setSyncAutomatically(account, AUTHORITY, true);
                // Adding a periodic sync with the same account, authority and extras updates the
                // period of the existing one instead of adding a second.
                ContentResolver.addPeriodicSync(account, AUTHORITY, Bundle.EMPTY, syncInterval);
            }
        } catch (OcmException e) {
            OcmLog.e(LOG_TAG, "Error getting sync interval preference");
        }
    }

    /**
     * Hands the pager the four page fragments that onCreate created. getCount of 4 keeps the null
     * default unreachable.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case STATE_FRAGMENT_ID:
                    return infoFragment;
                case CALL_SCREEN_FRAGMENT_ID:
                    return callScreenFragment;
                case LINES_FRAGMENT_ID:
                    return linesFragment;
                case CALL_LOG_FRAGMENT_ID:
                    return callLogFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }
    }
}
