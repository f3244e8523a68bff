/*
 * Shows a list of call records, tints each row by whether the call had any duration, and opens a
 * start-call or add-note dialog from a row's popup menu. Data comes only through local broadcasts:
 * the receiver stores the latest call logs or line information from the intent extras and then
 * re-renders the list through showCallLog. Pull-to-refresh calls update, which queues one work
 * intent for call logs and one for lines on HttpService. The layout binding is created in
 * onCreateView and the adapter in onStart, so rendering must wait until onResume. The receiver is
 * registered while the fragment is resumed and removed in onPause.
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
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortebex.ocm.databinding.FragmentCalllogBinding;
import com.tortebex.ocm.databinding.ListitemCalllogBinding;
import com.tortebex.ocm.dialog.HistoryCallNoteDialog;
import com.tortebex.ocm.dialog.HistoryCallStartDialog;
import com.tortebex.ocm.http.HttpService;
import com.tortebex.ocm.models.AvailableLines;
import com.tortebex.ocm.models.Identifications;
import com.tortebex.ocm.models.OcCallLog;
import com.tortebex.ocm.models.OcCallLogs;
import com.tortebex.ocm.models.PhoneLines;
import com.tortebex.ocm.util.OcmLog;

import java.util.ArrayList;
import java.util.List;

public class CallLog extends Fragment
{
    /**
     * Tag passed to every OcmLog call in this class.
     */
    public static final String LOG_TAG = CallLog.class.getSimpleName();

    /**
     * The receiver listens for these two action strings, so senders must use exactly these values
     * for their broadcasts to arrive.
     */
    public static final String CALL_LOG_UPDATE = "call_log_update";
    public static final String LINES_UPDATE = "call_log_lines_update";
    /**
     * Assigned in onCreateView; update still checks it for null before touching the refresh
     * spinner.
     */
    private FragmentCalllogBinding binding;
    /**
     * Stops the receiver from being registered twice. It is set on registration and cleared in
     * onPause.
     */
    private boolean broadcastRegistered;
    private Context context;
    /**
     * Latest call logs from a broadcast. It stays null until an intent with an "OcCallLogs" extra
     * arrives, and showCallLog shows an empty list in that case.
     */
    private OcCallLogs callLogsModel;
    private CallLogArrayAdapter callLogAdapter;

    /**
     * Both phone lines and identifications are copied from availableLinesModel in the receiver and
     * passed to HistoryCallStartDialog, so they can still be null if the user picks Call before
     * any lines broadcast has arrived.
     */
    private PhoneLines phoneLinesModel;
    private AvailableLines availableLinesModel;
    private Identifications identificationsModel;

    public static CallLog newInstance()
    {
        return new CallLog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState)
    {
        context = getActivity();
        // attachToRoot is false because the fragment's container adds the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_calllog,
            container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        context = getActivity();

        // A new adapter with an empty list is created on every start, so rows appear only after
        // showCallLog refills it in onResume or on a broadcast.
        callLogAdapter = new CallLogArrayAdapter(getActivity(),
            R.layout.listitem_calllog, new ArrayList<OcCallLog>());
        binding.listViewCalllog.setAdapter(callLogAdapter);
        binding.listViewCalllog
            .setOnItemClickListener((adapterView, view, pos, id) ->
            {
                // The null check covers a position the adapter no longer holds.
                final OcCallLog callLog = callLogAdapter.getItem(pos);
                if (callLog != null)
                {
                    // The popup is anchored to the tapped row view.
                    final PopupMenu popupMenu = new PopupMenu(context, view);
                    popupMenu.getMenuInflater()
                        .inflate(R.menu.history_item, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(item ->
                    {
                        if (item.getItemId() == R.id.call)
                        {
                            final HistoryCallStartDialog dialog = new HistoryCallStartDialog(
                                callLog,
                                context, CallLog.this, phoneLinesModel,
                                identificationsModel);
                            dialog.createCallLogDialog();
                            return true;
                        }
                        else if (item.getItemId() == R.id.addNote)
                        {
                            final HistoryCallNoteDialog noteDialog = new HistoryCallNoteDialog(
                                callLog, context, CallLog.this);
                            noteDialog.createDialog();
                            return true;
                        }
                        // Returning false leaves any other menu item unhandled.
                        return false;
                    });
                    popupMenu.show();
                }
            });
        // update turns the spinner off as soon as both requests are queued, not when the new data
        // arrives.
        binding.swipeCalllog.setOnRefreshListener(() -> update(getActivity()));
        binding.swipeCalllog
            .setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private class CallLogArrayAdapter extends ArrayAdapter<OcCallLog>
    {
        private Context context;

        /**
         * Uses the given list as the adapter's backing store. showCallLog later changes it through
         * clear and addAll.
         */
        public CallLogArrayAdapter(Context context, int textViewResourceId,
            List objects)
        {
            super(context, textViewResourceId, objects);
            this.context = context;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent)
        {
            ListitemCalllogBinding nestedBinding;

            // The list passes back previously returned rows as convertView. A recycled row's
            // existing binding is fetched instead of inflating a new one.
            if (convertView == null)
            {
                nestedBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(this.context),
                    R.layout.listitem_calllog, null, false);
            }
            else
            {
                nestedBinding = DataBindingUtil.getBinding(convertView);
            }

            final OcCallLog callLog = getItem(pos);
            // unanswered calls (zero duration) are marked orange
            if (callLog.getDurationLong() == 0)
            {
                nestedBinding.layoutCallLogMarking
                    .setBackgroundColor(getResources().getColor(R.color.orange));
            }
            else
            {
                nestedBinding.layoutCallLogMarking
                    .setBackgroundColor(getResources().getColor(R.color.green));
            }
            nestedBinding.tvCallLogDate.setText(callLog.getDate());

            // A null or empty duration string hides the field. Every branch here sets visibility
            // both ways because a recycled row keeps whatever state its previous item left.
            if (callLog.getDuration() != null
                && !callLog.getDuration().isEmpty())
            {
                nestedBinding.tvCallLogDuration.setText(callLog.getDuration());
                nestedBinding.tvCallLogDuration.setVisibility(View.VISIBLE);
            }
            else
            {
                nestedBinding.tvCallLogDuration.setVisibility(View.GONE);
            }

            // With a caller name, the name goes in the main line and the number in the secondary
            // line. Without one, the number takes the main line and the secondary line is hidden.
            // For example, an empty name with number 100 shows just "100".
            if (callLog.getCallerName() != null
                && !callLog.getCallerName().isEmpty())
            {
                nestedBinding.tvCallLogFromName.setText(callLog.getCallerName());
                nestedBinding.tvCallLogFromDsc
                    .setText(callLog.getCallerNumber());
                nestedBinding.tvCallLogFromDsc.setVisibility(View.VISIBLE);
            }
            else
            {
                nestedBinding.tvCallLogFromName
                    .setText(callLog.getCallerNumber());
                nestedBinding.tvCallLogFromDsc.setVisibility(View.GONE);
            }

            // Follows the same name-or-number rule as the caller, applied to the callee fields.
            if (callLog.getCalleeName() != null
                && !callLog.getCalleeName().isEmpty())
            {
                nestedBinding.tvCallLogToName.setText(callLog.getCalleeName());
                nestedBinding.tvCallLogToDsc.setText(callLog.getCalleeNumber());
                nestedBinding.tvCallLogToDsc.setVisibility(View.VISIBLE);
            }
            else
            {
                nestedBinding.tvCallLogToName.setText(callLog.getCalleeNumber());
                nestedBinding.tvCallLogToDsc.setVisibility(View.GONE);
            }

            // The whole connected section appears only when a connected number exists. Within it,
            // the name is optional and uses the same fallback as the caller and callee.
            if (callLog.getConnectedNumber() != null
                && !callLog.getConnectedNumber().isEmpty())
            {
                if (callLog.getConnectedName() != null
                    && !callLog.getConnectedName().isEmpty())
                {
                    nestedBinding.tvCallLogConnectedName
                        .setText(callLog.getConnectedName());
                    nestedBinding.tvCallLogConnectedDsc
                        .setText(callLog.getConnectedNumber());
                    nestedBinding.tvCallLogConnectedDsc
                        .setVisibility(View.VISIBLE);
                }
                else
                {
                    nestedBinding.tvCallLogConnectedName
                        .setText(callLog.getConnectedNumber());
                    nestedBinding.tvCallLogConnectedDsc
                        .setVisibility(View.GONE);
                }
                nestedBinding.layoutCallLogConnected
                    .setVisibility(View.VISIBLE);
            }
            else
            {
                nestedBinding.layoutCallLogConnected.setVisibility(View.GONE);
            }

            return nestedBinding.getRoot();
        }
    }

    /*
     * Broadcast receiver to receive list updates.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver()
    {
        // Dispatches on which extra is present, not on the action string. An intent carrying
        // "OcCallLogs" never updates the line models, and any received intent re-renders the list.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.hasExtra("OcCallLogs"))
            {
                callLogsModel = intent.getExtras().getParcelable("OcCallLogs");
                OcmLog.d(LOG_TAG, "Received update: " + callLogsModel
                    .toString());
            }
            else
            {
                if (intent.hasExtra("Identification"))
                {
                    availableLinesModel = intent.getExtras()
                        .getParcelable("Identification");
                    // A null payload keeps the previous phone lines and identifications rather
                    // than clearing them.
                    if (availableLinesModel != null)
                    {
                        phoneLinesModel = availableLinesModel.getPhoneLines();
                        identificationsModel = availableLinesModel
                            .getIdentifications();
                    }
                    else
                    {
                        OcmLog.e(LOG_TAG,
                            "Received available lines == null");
                    }
                    OcmLog.d(LOG_TAG, "Received update: " + phoneLinesModel);
                }
            }
            showCallLog();
        }
    };

    @Override
    public void onResume()
    {
        super.onResume();
        registerBroadcastListener();
        // Re-renders from the cached model, so logs received before a pause show again. Broadcasts
        // sent while paused are missed because the receiver is unregistered then.
        showCallLog();
    }

    private void registerBroadcastListener()
    {
        // This guard lets both onResume and update call the method without registering twice.
        if (broadcastRegistered)
        {
            return;
        }
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CALL_LOG_UPDATE);
        intentFilter.addAction(LINES_UPDATE);
        // Registers with the fragment's context field rather than any context passed to update.
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(updateReceiver, intentFilter);
        OcmLog.d(LOG_TAG, "Broadcast receiver registered");
        broadcastRegistered = true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The flag is reset so the next onResume or update registers again.
        LocalBroadcastManager.getInstance(context)
            .unregisterReceiver(updateReceiver);
        broadcastRegistered = false;
    }

    public void update(Context context)
    {
        OcmLog.d(LOG_TAG, "Update requested");
        // Registration happens before the null check, so even a null context (getActivity while
        // detached) still registers the receiver.
        registerBroadcastListener();
        if (context == null)
        {
            return;
        }
        // The two requests go to HttpService as separate work intents. This class receives no
        // result from them directly, only later broadcasts.
        final Intent callLogWorkIntent = new Intent(context, HttpService.class);
        callLogWorkIntent.setAction("action_get_call_log");
        HttpService.enqueueWork(context, callLogWorkIntent);
        final Intent getLinesWorkIntent = new Intent(context,
            HttpService.class);
        getLinesWorkIntent.setAction("action_get_lines");
        HttpService.enqueueWork(context, getLinesWorkIntent);

        if (binding != null && binding.swipeCalllog != null)
        {
            binding.swipeCalllog.setRefreshing(false);
        }
    }

    /**
     * Clears and refills the adapter each time, so the list always mirrors the latest model. For
     * example, a model with 3 logs replaces any previous rows with those 3, and a null or empty
     * model leaves the list empty. It relies on callLogAdapter from onStart, and synchronized
     * serialises calls from the receiver and onResume.
     */
    private synchronized void showCallLog()
    {
        if (callLogsModel == null || callLogsModel.getOcCallLogs().isEmpty())
        {
            callLogAdapter.clear();
            callLogAdapter.notifyDataSetChanged();
        }
        else
        {
            callLogAdapter.clear();
            callLogAdapter.addAll(callLogsModel.getOcCallLogs());
            callLogAdapter.notifyDataSetChanged();
        }
    }
}
