/*
 * Android fragment that shows server connection, device registration, call log and SMS sync state,
 * plus a spinner for the current user's status. On resume it reads stored preferences to colour
 * the indicators and rebuilds the status spinner from the current user model. update() registers a
 * local broadcast receiver and queues a "get users" request with HttpService; the resulting
 * broadcasts refresh the indicators and replace the user model. Picking a different status in the
 * spinner writes it into the model and queues an "update user" request. The receiver is
 * unregistered in onPause, and registering it uses the context captured in onActivityCreated, so
 * update should run after that point.
 */
package com.tortebex.ocm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortebex.ocm.databinding.FragmentInfoBinding;
import com.tortebex.ocm.http.HttpService;
import com.tortebex.ocm.models.User;
import com.tortebex.ocm.models.UserStatus;
import com.tortebex.ocm.models.Users;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;
import com.tortebex.ocm.util.StringUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the spinner's selection listener itself, so status changes made by the user arrive in
 * onItemSelected.
 */
public class Info extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * These three action names make up the receiver's IntentFilter in registerBroadcastListener;
     * senders must broadcast with one of them through LocalBroadcastManager to reach this
     * fragment.
     */
    public static final String DEVICE_REGISTRATION_UPDATE = "info_device_registration_update";
    public static final String USER_STATE_UPDATE = "user_state_update";
    public static final String SYNC_UPDATE = "sync_update";

    public static final String LOG_TAG = Info.class.getSimpleName();

    /**
     * Supplied by the host through setListener; onResume calls it without a check, so it must be
     * set before the fragment resumes.
     */
    private InfoTabListen listener;

    private FragmentInfoBinding binding;
    private Context context;
    /**
     * Keeps registerBroadcastListener from registering the receiver twice; onPause clears it so
     * the next update() registers again.
     */
    private boolean broadcastRegistered;

    /**
     * First user from the latest "Users" broadcast; null until one arrives, and while null
     * getStatuses yields an empty list.
     */
    private User model;

    /**
     * Each extra is checked on its own, so one broadcast can carry several updates; whatever it
     * carries, the server state is refreshed at the end.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {

            // Only logged here; the registration indicator itself is redrawn by updateServerState
            // at the end of onReceive.
            if (intent.hasExtra("extra_device_registration")) {
                OcmLog.i(LOG_TAG, "Received update of device registration.");
            }

            if (intent.hasExtra("extra_callog_sync")) {
                OcmLog.i(LOG_TAG, "Received update of call log sync.");
                Info.this.updateCallogSyncView();
            }

            if (intent.hasExtra("extra_sms_sync")) {
                OcmLog.i(LOG_TAG, "Received update of SMS sync.");
                Info.this.updateSmsSyncView();
            }

            if (intent.hasExtra("extra_recording_sync")) {
                OcmLog.d(LOG_TAG, "Received update of recordings sync.");
                Info.this.updateRecordingSyncView();
            }

            if (intent.hasExtra("Users")) {
                // get our current users
                Users users = intent.getExtras().getParcelable("Users");
                // binding is null before onCreateView, so a users update arriving earlier is
                // dropped; only the first user in the list is kept.
                if (Info.this.binding != null && users != null) {
                    Info.this.model = users.getUsers().get(0);
                    Info.this.showStatuses();
                    OcmLog.d(LOG_TAG, "Received update of users(%d)", users.getUsers().size());
                }
            }

            Info.this.updateServerState();
            Info.this.updateRecordingPossibleView();
        }
    };

    public static Info newInstance() {
        return new Info();
    }

    /**
     * The binding created here is what every view update writes to; setSyncState returns early
     * while it is still null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_info, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored for receiver registration and unregistration and for the HttpService intents sent
        // from onItemSelected.
        context = getActivity();
    }

    public void setListener(InfoTabListen listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();

        //reading options and preferences
        this.updateSyncView();
        this.updateServerState();
        this.updateRecordingPossibleView();

        // The adapter gets a fresh list from getStatuses and keeps it as its own data; setNewData
        // later clears and refills that same list.
        StateAdapter stateAdapter  = new StateAdapter(getActivity(), android.R.layout.simple_spinner_item, this.getStatuses());
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerInfoUserState.setAdapter(stateAdapter);
        // Runs after the adapter is set; otherwise showStatuses would stop at its null-adapter
        // check.
        this.showStatuses();

        // The permissions panel is shown only while the host reports permissions as missing.
        if (!listener.arePermissionsGranted()) {
            binding.llInfoPermissions.setVisibility(View.VISIBLE);
        } else {
            binding.llInfoPermissions.setVisibility(View.GONE);
        }
    }

    /**
     * Safe to call repeatedly: the flag makes every call after the first a no-op until onPause
     * resets it.
     */
    private void registerBroadcastListener() {
        if (broadcastRegistered) {
            return;
        }

        //Registering broadcast notification listener
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(USER_STATE_UPDATE);
        intentFilter.addAction(DEVICE_REGISTRATION_UPDATE);
        intentFilter.addAction(SYNC_UPDATE);

        LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, intentFilter);
        OcmLog.d(LOG_TAG, "Broadcast receiver registered");
        broadcastRegistered = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering here and resetting the flag pairs with registerBroadcastListener, so the
        // next update() after resume registers the receiver again.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
        broadcastRegistered = false;

        // Detached so no selection callbacks reach onItemSelected until showStatuses reattaches
        // the listener.
        binding.spinnerInfoUserState.setOnItemSelectedListener(null);
    }

    /**
     * Registering before queuing the request puts the receiver in place before the service can
     * answer with a users broadcast.
     */
    public void update(Context context) {
        OcmLog.d(LOG_TAG, "Called UPDATE");
        this.registerBroadcastListener();
        Intent intent = new Intent(context, HttpService.class);
        intent.setAction("action_get_users");
        HttpService.enqueueWork(context, intent);
    }

    /**
     * Returns a new list each time, empty when there is no model or it has no available statuses.
     */
    private List<UserStatus> getStatuses() {
        List<UserStatus> statuses = new ArrayList<>();
        if (model != null && model.getAvailableStatuses() != null) {
            statuses.addAll(model.getAvailableStatuses());
        }
        return statuses;
    }

    /**
     * Refills the adapter, selects the entry whose name matches the model's status ignoring case,
     * then reattaches the listener. Example: statuses [Available, Busy] with model status "busy"
     * stop the loop at i = 1 and select position 1; with no match, the selection is left as it
     * was.
     */
    private void showStatuses() {
        List<UserStatus> statuses = this.getStatuses();
        if (binding.spinnerInfoUserState==null) {
            return;
        }
        // The adapter is only created in onResume, so a broadcast arriving before that updates the
        // model but not the spinner.
        if (binding.spinnerInfoUserState.getAdapter() == null) {
            return;
        }
        ((StateAdapter)binding.spinnerInfoUserState.getAdapter()).setNewData(statuses);
        binding.spinnerInfoUserState.setOnItemSelectedListener(null);
        int i = 0;
        for (UserStatus s : statuses) {
            if (s.getName().equalsIgnoreCase(model.getStatus())) {
                binding.spinnerInfoUserState.setSelection(i);
                break;
            }
            i++;
        }
        binding.spinnerInfoUserState.setOnItemSelectedListener(this);
    }

    /**
     * position indexes model.getAvailableStatuses(), which is the list the adapter was filled
     * from. Selecting the status the model already has returns without a request; otherwise the
     * model takes the new name and is sent as the "User" extra with action "action_upd_user".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (model.getStatus().equals(model.getAvailableStatuses().get(position).getName())) {
            return;
        }
        model.setStatus(model.getAvailableStatuses().get(position).getName());
        OcmLog.d(LOG_TAG, "Set new status %s", model.getStatusName());
        Intent intent = new Intent(context, HttpService.class);
        intent.setAction("action_upd_user");
        intent.putExtra("User", model);
        HttpService.enqueueWork(context, intent);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    /**
     * Update server state information on the input
     */
    protected void updateServerState() {
        // Both flags start false, so a detached fragment or a failed read leaves the indicators
        // red.
        boolean serverConnection = false; //default
        boolean deviceRegistration = false; //default

        try {
            // Returns before touching any view when the fragment is not attached to an activity.
            if (getActivity() == null) {
                return;
            }
            serverConnection = Preferences.getPreferenceAsBoolean("server_connection_preference", getActivity());
            deviceRegistration = Preferences.getPreferenceAsBoolean("device_registration_preference", getActivity());
        } catch (Exception e) {
            // On an exception the flags keep their false defaults and the code below still draws
            // red indicators.
            OcmLog.e(e, LOG_TAG, "Cannot get state preferences.");
        }

        //set connectivity icon accordingly
        if (serverConnection) {
            binding.ivInfoServerConn.setImageDrawable(getResources().getDrawable(R.mipmap.ic_led_green));
        } else {
            binding.ivInfoServerConn.setImageDrawable(getResources().getDrawable(R.mipmap.ic_led_red));
            OcmLog.w(LOG_TAG, "Not connected to the server");
        }

        //set device registration icon
        if (deviceRegistration) {
            binding.ivInfoDeviceReg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_led_green));
        } else {
            binding.ivInfoDeviceReg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_led_red));
            OcmLog.w(LOG_TAG, "Device not registered");
        }
    }

    /**
     * Update call log sync information on the input
     */
    protected void updateCallogSyncView() {
        // Three outcomes: sync set to never gives grey with "turned off"; no recorded sync time
        // gives grey with "not yet"; otherwise the date is shown, green if the last sync succeeded
        // and orange if not. Example: a preference of "1" that is not SYNC_NEVER, with a stored
        // time of 0, gives grey with "not yet".
        try {
            String pref = Preferences.getPreferenceAsStr("call_log_sync_preference", getActivity());
            // A missing preference counts as 0, the setting's default.
            int callLogPreference = pref != null ? Integer.valueOf(pref) : 0;

            boolean callLogSyncState = Preferences.getPreferenceAsBoolean("callog_sync_state_preference", getActivity());

            if (callLogPreference == Preferences.SYNC_NEVER) {
                binding.llInfoSyncCalllogState.setBackgroundColor(getActivity().getResources().getColor(R.color.grey));
                binding.tvInfoSyncCalllogDate.setText(getResources().getText(R.string.info_sync_turned_off));
            } else {
                Long lastCallLogSyncTime = Preferences.getPreferenceAsLong("last_callog_sync_preference", getActivity());

                // The stored value is epoch milliseconds, as new Date(long) expects; zero or below
                // means no sync has been recorded.
                if (lastCallLogSyncTime > 0) {
                    Date date = new Date(lastCallLogSyncTime);
                    // Medium date with short time, in the device's default locale.
                    String syncCallLogDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);

                    OcmLog.i(LOG_TAG, "Last sync date of calllog %s, state successful %b", StringUtils.formatDate(date), callLogSyncState);

                    binding.tvInfoSyncCalllogDate.setText(syncCallLogDate);

                    if (callLogSyncState) {
                        binding.llInfoSyncCalllogState.setBackgroundColor(getActivity().getResources().getColor(R.color.green));
                    } else {
                        binding.llInfoSyncCalllogState.setBackgroundColor(getActivity().getResources().getColor(R.color.orange));
                    }
                } else {
                    binding.llInfoSyncCalllogState.setBackgroundColor(getActivity().getResources().getColor(R.color.grey));
                    binding.tvInfoSyncCalllogDate.setText(getResources().getText(R.string.info_sync_not_yet));
                }

            }
        } catch (OcmException e) {
            // On this exception the sync views are left as they were.
            OcmLog.e(e, LOG_TAG, "Error getting last sync date of calllog");
        }
    }

    /**
     * Update SMS sync information on the input
     */
    protected void updateSmsSyncView() {
        // Same three-outcome logic as updateCallogSyncView, driven by the SMS preference keys and
        // the SMS views.
        try {
            String pref = Preferences.getPreferenceAsStr("sms_sync_preference", getActivity());
            int smsPreference = 0;
            if (pref != null) {
                smsPreference = Integer.parseInt(pref);
            }
            boolean smsSyncState = Preferences.getPreferenceAsBoolean("sms_sync_state_preference", getActivity());

            if (smsPreference == Preferences.SYNC_NEVER) {
                binding.llInfoSyncSmsState.setBackgroundColor(getActivity().getResources().getColor(R.color.grey));
                binding.tvInfoSyncSmsDate.setText(getResources().getText(R.string.info_sync_turned_off));
            } else {
                Long smsLogSyncTime = Preferences.getPreferenceAsLong("last_sms_sync_preference", getActivity());
                // Zero or below means no SMS sync has been recorded, which shows grey with "not
                // yet".
                if (smsLogSyncTime > 0) {
                    Date date = new Date(smsLogSyncTime);
                    String syncSmsDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);

                    OcmLog.i(LOG_TAG, "Last sync date of SMS %s, state successful %b", StringUtils.formatDate(date), smsSyncState);

                    binding.tvInfoSyncSmsDate.setText(syncSmsDate);
                    if (smsSyncState) {
                        binding.llInfoSyncSmsState.setBackgroundColor(getActivity().getResources().getColor(R.color.green));
                    } else {
                        binding.llInfoSyncSmsState.setBackgroundColor(getActivity().getResources().getColor(R.color.orange));
                    }
                } else {
                    binding.llInfoSyncSmsState.setBackgroundColor(getActivity().getResources().getColor(R.color.grey));
                    binding.tvInfoSyncSmsDate.setText(getResources().getText(R.string.info_sync_not_yet));
                }
            }
        } catch (OcmException e) {
            OcmLog.e(e, LOG_TAG, "Error getting last sync date of SMS");
        }
    }

    protected void updateRecordingSyncView() {

    }

    private void updateRecordingPossibleView() {
    }

    /**
     * Update sync information of call log, SMS and recordings on the input
     */
    protected void updateSyncView() {
        this.updateCallogSyncView();
        this.updateSmsSyncView();
        this.updateRecordingSyncView();
    }

    /**
     * Set synchronisation state (setting visible the corresponding progress bar)
     * @param state true if in progress, false end of process
     */
    protected void setSyncState(boolean state) {
        // Can be called before the view exists; it then does nothing.
        if (binding == null)
            return;
        if (state) {
            binding.progressInfoSync.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift when
            // syncing stops.
            binding.progressInfoSync.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set device registration state (setting visible the corresponding progress bar)
     * @param state true if in progress, false end of process
     */
    protected void setDeviceRegistrationState(boolean state) {
        // Swaps the registration icon for its progress bar using GONE, so only one of the two
        // takes the slot. Unlike setSyncState it expects binding to exist, so call it only after
        // onCreateView.
        if (state) {
            binding.ivInfoDeviceReg.setVisibility(View.GONE);
            binding.pbInfoRegistration.setVisibility(View.VISIBLE);
        } else {
            binding.ivInfoDeviceReg.setVisibility(View.VISIBLE);
            binding.pbInfoRegistration.setVisibility(View.GONE);
        }
    }

    /**
     * Shows each status by its localized name rather than the text ArrayAdapter would take from
     * toString.
     */
    private class StateAdapter extends ArrayAdapter<UserStatus> {
        private List<UserStatus> adapterData;

        public StateAdapter(Context context, int textViewResourceId,
                            List<UserStatus> items) {
            super(context, textViewResourceId, items );
            // The same list object is handed to ArrayAdapter, so clearing and refilling it in
            // setNewData changes what the adapter counts and displays.
            this.adapterData = items;
        }

        public void setNewData(List<UserStatus> items) {
            adapterData.clear();
            adapterData.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super inflates or reuses the simple_spinner_item TextView; only its text is
            // replaced.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setText(adapterData.get(position).getLocalizedName());
            return label;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Uses the simple_spinner_dropdown_item layout set in onResume, again with the
            // localized name.
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setText(adapterData.get(position).getLocalizedName());
            return label;
        }
    }

    /**
     * Host callback; the fragment only asks it whether the needed permissions are granted.
     */
    public interface InfoTabListen {
        boolean arePermissionsGranted();
    }
}
