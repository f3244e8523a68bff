/*
 * Shows the onboarding choices for call log, SMS and call recording sync as switches and, on dual
 * SIM devices, a SIM picker and phone number fields. The fragment hands itself to the binding as
 * its button variable. The switch listeners set up in onViewCreated show or hide each feature's
 * dependent options. finishSettings turns the switch states into Preferences sync modes (data,
 * wifi or never) plus the SIM choice, then passes control to the OnboardingListener. That listener
 * must be set through setListener before skipSettings or finishSettings runs. The SIM list and ICC
 * array loaded in onViewCreated are kept in fields so that saveSettings can read them later.
 */
package com.tortebex.ocm.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.tortebex.ocm.R;
import com.tortebex.ocm.databinding.FragmentOnboardingBinding;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.CommonUtils;
import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;
import com.tortebex.ocm.util.dualsim.SimInfo;
import com.tortebex.ocm.util.dualsim.SimManager;

import java.util.List;

public class OnboardingFragment extends Fragment {
    private static final String LOG_TAG = OnboardingFragment.class.getSimpleName();

    private FragmentOnboardingBinding binding;
    private OnboardingListener listener;

    /**
     * Decided once in onViewCreated. saveSettings reads simList and subsArray only when this is
     * true, and otherwise they stay null.
     */
    private boolean dualSimDetected = false;
    private List<SimInfo> simList;
    /**
     * ICC identifiers from SimManager in spinner order; saveSettings indexes it by the selected
     * spinner position.
     */
    private String[] subsArray;

    public OnboardingFragment() {
        //Required empty constructor
    }


    public static OnboardingFragment newInstance() {
        return new OnboardingFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding, null, false);

        // Every other method reads binding, so they must not run before onCreateView has assigned
        // it.
        binding.setButton(this);

        //Disable call recording
        binding.tvOnboardingCallRecording.setVisibility(View.GONE);
        binding.swOnboardingRecording.setVisibility(View.GONE);


        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The 'send all events' and call data options are visible only while call sync is on.
        // saveSettings likewise reads those two switches only when the calls switch is checked.
        binding.swOnboardingCalls.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.swSendAllEvents.setVisibility(View.VISIBLE);
                binding.tvSendAllEvents.setVisibility(View.VISIBLE);

                binding.tvOnboardingCallUseData.setVisibility(View.VISIBLE);
                binding.swOnboardingCallData.setVisibility(View.VISIBLE);
            } else {
                binding.swSendAllEvents.setVisibility(View.GONE);
                binding.tvSendAllEvents.setVisibility(View.GONE);

                binding.tvOnboardingCallUseData.setVisibility(View.GONE);
                binding.swOnboardingCallData.setVisibility(View.GONE);
            }
        });

        // Same pattern for SMS: the data option appears only while SMS sync is on.
        binding.swOnboardingSms.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.swOnboardingSmsData.setVisibility(View.VISIBLE);
                binding.tvOnboardingSmsUseData.setVisibility(View.VISIBLE);
            } else {
                binding.swOnboardingSmsData.setVisibility(View.GONE);
                binding.tvOnboardingSmsUseData.setVisibility(View.GONE);
            }
        });

        // Same pattern for recording, although this switch has already been hidden in
        // onCreateView.
        binding.swOnboardingRecording.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.swOnboardingRecordingData.setVisibility(View.VISIBLE);
                binding.tvOnboardingRecordingUseData.setVisibility(View.VISIBLE);
            } else {
                binding.swOnboardingRecordingData.setVisibility(View.GONE);
                binding.tvOnboardingRecordingUseData.setVisibility(View.GONE);
            }
        });


        // The result selects which branch below configures the SIM controls; the non-dual branch
        // hides all of them.
        this.dualSimDetected = CommonUtils.detectDualSim(getContext());
        if (dualSimDetected) {
            //Fill inputs (if available) from default settings
            String firstSimNumber;
            String secondSimNumber;
            // Both reads share one try block, so if either throws OcmException, neither text field
            // is filled.
            try {
                firstSimNumber = Preferences.getPreferenceAsStr("phonenumber_preference", getContext());
                secondSimNumber = Preferences.getPreferenceAsStr("phonenumber_dual_preference", getContext());
                binding.tvOnboardingFirstSimEntry.setText(firstSimNumber);
                binding.etOnboardingSecondSimEntry.setText(secondSimNumber);
            } catch (OcmException e) {
            }

            SimManager simManager = new SimManager(getActivity());
            simList = simManager.getActiveSubscriptionInfoList();
            subsArray = simManager.getSubscriptionIccAsArray();
            String[] subscriptionAsArray = simManager.getSubscriptionAsArray();

            // The labels run parallel to subsArray, and the last label is treated as the combined
            // choice for both SIMs. For example, with two active SIMs the array holds three
            // labels, and position 2 means both SIMs.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, subscriptionAsArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binding.spOnboardingUsedSim.setAdapter(adapter);
            binding.spOnboardingUsedSim.setSelection(subscriptionAsArray.length - 1);   //Set selection to combined SIM by default

            binding.spOnboardingUsedSim.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The second number is only relevant to the combined option, so its input is
                    // shown only for the last position.
                    if (position == subscriptionAsArray.length - 1) {
                        OcmLog.d(LOG_TAG, "Selected ALL");
                        binding.tvOnboardingSecondSim.setVisibility(View.VISIBLE);
                        binding.etOnboardingSecondSimEntry.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvOnboardingSecondSim.setVisibility(View.GONE);
                        binding.etOnboardingSecondSimEntry.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    //Do nothing by default
                }
            });
        } else {
            //SIM control - hide all
            binding.tvOnboardingDualsim.setVisibility(View.GONE);
            binding.tvOnboardingFirstSim.setVisibility(View.GONE);
            binding.tvOnboardingFirstSimEntry.setVisibility(View.GONE);
            binding.tvOnboardingSecondSim.setVisibility(View.GONE);
            binding.etOnboardingSecondSimEntry.setVisibility(View.GONE);
            binding.tvOnboardingUsedSim.setVisibility(View.GONE);
            binding.spOnboardingUsedSim.setVisibility(View.GONE);
        }
    }


    /**
     * The activity calls this from onAttachFragment; skipSettings and finishSettings both
     * dereference the listener.
     */
    public void setListener(OnboardingListener listener) {
        this.listener = listener;
    }


    /**
     * Checking both switches also fires their change listeners, which reveals the dependent data
     * and events options.
     */
    public void setAllSync() {
        binding.swOnboardingCalls.setChecked(true);
        binding.swOnboardingSms.setChecked(true);
    }

    public void skipSettings() {
        OcmLog.d(LOG_TAG, "Skip initial settings");
        listener.finishSettings();
    }

    /**
     * Preferences are written before the listener navigates away, so the writes are issued before
     * the activity changes.
     */
    public void finishSettings() {
        OcmLog.d(LOG_TAG, "Finish settings");

        saveSettings();
        listener.finishSettings();
    }

    /**
     * Each feature maps to one sync preference string. It is off when its main switch is
     * unchecked, data when the data switch is also checked, and wifi otherwise. For example, SMS
     * on with data off writes SYNC_WIFI to sms_sync_preference. The send-all-call-events flag is
     * written only while calls are on, so it keeps its previous value when calls are off.
     */
    private void saveSettings() {

        // Sync modes are stored as the string forms of the Preferences constants.
        final String SYNC_DATA = String.valueOf(Preferences.SYNC_WIFIDATA);
        final String SYNC_WIFI = String.valueOf(Preferences.SYNC_WIFI);
        final String SYNC_OFF = String.valueOf(Preferences.SYNC_NEVER);


        //Save SMS sync settings
        if (binding.swOnboardingSms.isChecked()) {
            if (binding.swOnboardingSmsData.isChecked()) {
                OcmLog.i(LOG_TAG, "Set SMS sync to data");
                Preferences.editPreferenceString("sms_sync_preference", SYNC_DATA, getContext());
            } else {
                OcmLog.i(LOG_TAG, "Set SMS sync to wifi");
                Preferences.editPreferenceString("sms_sync_preference", SYNC_WIFI, getContext());
            }
        } else {
            OcmLog.i(LOG_TAG, "Set SMS sync OFF");
            Preferences.editPreferenceString("sms_sync_preference", SYNC_OFF, getContext());
        }

        //Save Calls sync settings
        if (binding.swOnboardingCalls.isChecked()) {
            if (binding.swOnboardingCallData.isChecked()) {
                OcmLog.i(LOG_TAG, "Set Call sync to data");
                Preferences.editPreferenceString("call_log_sync_preference", SYNC_DATA, getContext());
            } else {
                OcmLog.i(LOG_TAG, "Set Call sync to wifi");
                Preferences.editPreferenceString("call_log_sync_preference", SYNC_WIFI, getContext());
            }
            if (binding.swSendAllEvents.isChecked()) {
                OcmLog.i(LOG_TAG, "Set Call send all call events ON");
                Preferences.editPreferenceBoolean("send_all_call_events_preference", true, getContext());
            } else {
                OcmLog.i(LOG_TAG, "Set Call send all call events OFF");
                Preferences.editPreferenceBoolean("send_all_call_events_preference", false, getContext());
            }

        } else {
            OcmLog.i(LOG_TAG, "Set Call sync OFF");
            Preferences.editPreferenceString("call_log_sync_preference", SYNC_OFF, getContext());
        }


        //Save call recording settings
        if (binding.swOnboardingRecording.isChecked()) {
            if (binding.swOnboardingRecordingData.isChecked()) {
                OcmLog.i(LOG_TAG, "Set Call recording sync to data");
                Preferences.editPreferenceBoolean("record_calls_preference", true, getContext());
                Preferences.editPreferenceString("audio_record_sync_preference", SYNC_DATA, getContext());
            } else {
                OcmLog.i(LOG_TAG, "Set Call recording sync to wifi");
                Preferences.editPreferenceBoolean("record_calls_preference", false, getContext());
                Preferences.editPreferenceString("audio_record_sync_preference", SYNC_WIFI, getContext());
            }

        } else {
            // With recording off only the sync mode is written, and record_calls_preference keeps
            // whatever value it had.
            OcmLog.i(LOG_TAG, "Set Call recording sync OFF");
            Preferences.editPreferenceString("audio_record_sync_preference", SYNC_OFF, getContext());
        }


        //Dual SIM settings
        if (this.dualSimDetected) {
            // The combined choice is recognised by comparing the position with the SIM count. With
            // two active SIMs, the combined entry sits at position 2, which equals simList.size().
            if (binding.spOnboardingUsedSim.getSelectedItemPosition() == simList.size()) {
                //User wants to use both SIMs
                String secondSimNumber = binding.etOnboardingSecondSimEntry.getText().toString();
                // An empty entry leaves the stored second number unchanged; the first number field
                // is not written in this method.
                if (!secondSimNumber.isEmpty()) {
                    Preferences.editPreferenceString("phonenumber_dual_preference", secondSimNumber, getContext());
                }

            } else {
                //User wants to use single SIM
                if (subsArray != null && subsArray.length - 1 == simList.size()) {
                    //binding.spOnboardingUsedSim.getSelectedItemPosition() returns position of selected SIM
                    //subscriptionIcc stores same offset of iccid, where last item contains combined SIM option
                    Preferences.editPreferenceString("dual_sim_preference", subsArray[binding.spOnboardingUsedSim.getSelectedItemPosition()], getContext());

                }

            }

        }


    }


    /**
     * Implemented by OnboardingActivity; finishSettings is called both after saving and on skip.
     */
    public interface OnboardingListener {
        void finishSettings();
    }
}
