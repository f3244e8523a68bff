/*
 * Runs queued background work that talks to the server API. The intent's action selects one
 * handler, which builds a request message, passes it through sendMessageViaOcApi and reports the
 * outcome to the UI with BroadcastSender broadcasts. sendMessageViaOcApi is the shared gateway for
 * every handler except the audio upload. It keeps the "server_connection_preference" flag current
 * and, for any non-2xx reply, raises an error notification and an error broadcast. The call-record
 * and audio-record sync handlers also write sync state and timestamp preferences, and they wrap
 * their work in "sync_done" false/true broadcasts. All work goes through enqueueWork with one
 * fixed job id, so actions share one queue and run one after another.
 */
package com.tortebex.ocm.http;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.tortebex.ocm.OcmActivity;
import com.tortebex.ocm.R;
import com.tortebex.ocm.SetupActivity;
import com.tortebex.ocm.db.CallLogDbModel;
import com.tortebex.ocm.db.PossibleAudioRecordDbModel;
import com.tortebex.ocm.http.message.AddCallTagsRequest;
import com.tortebex.ocm.http.message.ChangeSmsStateRequest;
import com.tortebex.ocm.http.message.ClickToCallRequest;
import com.tortebex.ocm.http.message.GetAvailableLinesRequest;
import com.tortebex.ocm.http.message.GetCallTagsRequest;
import com.tortebex.ocm.http.message.GetCallTagsResponse;
import com.tortebex.ocm.http.message.GetOcCallLogsRequest;
import com.tortebex.ocm.http.message.GetScenariosRequest;
import com.tortebex.ocm.http.message.GetUserStatesRequest;
import com.tortebex.ocm.http.message.GetUsersRequest;
import com.tortebex.ocm.http.message.RegisterDeviceRequest;
import com.tortebex.ocm.http.message.RemoveCallTagsRequest;
import com.tortebex.ocm.http.message.SendOcCallEventRequest;
import com.tortebex.ocm.http.message.SendOcCallLogRequest;
import com.tortebex.ocm.http.message.SetLineBehaviorRequest;
import com.tortebex.ocm.http.message.SetUserStateRequest;
import com.tortebex.ocm.http.message.UpdateExternalDeviceRequest;
import com.tortebex.ocm.models.AudioRecord;
import com.tortebex.ocm.models.CallCreationRequest;
import com.tortebex.ocm.models.CallRecord;
import com.tortebex.ocm.models.CallTags;
import com.tortebex.ocm.models.PhoneLine;
import com.tortebex.ocm.models.User;
import com.tortebex.ocm.net.Network;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.provider.AudioRecordProvider;
import com.tortebex.ocm.provider.CallLogProvider;
import com.tortebex.ocm.util.BroadcastSender;
import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;
import com.tortebex.ocm.util.PreferenceUtils;
import com.tortebex.ocm.util.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * As a JobIntentService, onHandleWork runs on a background thread and may block on network calls.
 * Handlers log their own OcmExceptions. onHandleWork catches anything else that escapes, so the
 * final progress broadcast is still sent and the next queued intent still runs.
 */
public class HttpService extends JobIntentService {

    /**
     * Key used in "sync_update" broadcasts for the audio-record sync, paired with
     * EXTRA_CALLOG_SYNC for the call-record sync.
     */
    public static final String EXTRA_RECORDING_SYNC = "extra_recording_sync";
    /**
     * onHandleWork compares actions by reference after interning the incoming action. Every
     * ACTION_ value must therefore stay a compile-time String literal, or the == checks will never
     * match it.
     */
    public static final String ACTION_SEND_FCM_REGISTRATION = "action_send_fcm_registration";
    public static final String ACTION_UPDATE_FCM_REGISTRATION = "action_update_fcm_registration";
    public static final String ACTION_GET_USERS = "action_get_users";
    public static final String ACTION_UPD_USER = "action_upd_user";
    public static final String ACTION_UPD_LINE_BEHAVIOR = "action_upd_line_behavior";
    public static final String ACTION_GET_LINES = "action_get_lines";
    public static final String ACTION_GET_SCENARIOS = "action_get_scenarios";
    public static final String ACTION_CLICK_TO_CALL = "action_click_to_call";
    public static final String EXTRA_CTC_CALLERID = "extra_ctc_callerid";
    public static final String EXTRA_CTC_TARGET_NUMBER = "extra_ctc_target_number";
    public static final String ACTION_UPDATE_CALL_RECORD = "action_update_call_record";
    public static final String ACTION_UPDATE_SMS_RECORD = "action_update_sms_record";
    public static final String ACTION_UPDATE_AUDIO_RECORD = "action_update_audio_record";
    public static final String ACTION_UPDATE_CALL_EVENT = "action_update_call_event";
    public static final String ACTION_SEND_WEB_SMS_UPDATE = "action_send_web_sms_update";

    public static final String ACTION_GET_CALL_LOG = "action_get_call_log";
    public static final String ACTION_GET_ADDRESS_BOOK_RECORD = "action_get_address_book_record";
    public static final String ACTION_GET_CALL_TAGS = "action_get_call_tags";
    public static final String ACTION_SET_CALL_TAGS = "action_set_call_tags";
    public static final String EXTRA_CALLOG_SYNC = "extra_callog_sync";
    public static final String EXTRA_SMS_SYNC = "extra_sms_sync";
    /**
     * JobIntentService needs the same job id for every enqueue of one service class, and
     * enqueueWork always passes this value.
     */
    public static final int JOB_ID = 1;
    private static final String LOG_TAG = HttpService.class.getSimpleName();

    /**
     * Compared with the response's error name in sendMessageViaOcApi to replace the notification
     * title and text. CredentialsInvalid also clears "device_registration_preference".
     */
    public static final String ERROR_CREDENTIALS_INVALID = "CredentialsInvalid";
    public static final String ERROR_DEVICE_NOT_ALLOWED = "DeviceNotAllowed";
    public static final String ERROR_NOT_AUTHORIZED = "NotAuthorized";


    public HttpService() {
    }

    /**
     * The intent's action should be one of the ACTION_ constants. An intent with any other action,
     * or none, still passes the guards and sends the progress broadcasts, but runs no handler.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, HttpService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {

        // Work goes ahead only when a server is configured and both Network checks return true.
        // Returning here drops the intent: JobIntentService treats it as done, and nothing
        // re-queues it.
        if (!PreferenceUtils.serverSet(this)) {
            OcmLog.i(LOG_TAG, "Server not set! Can't send any message.");
            return;
        } else {
            if (!Network.isNetworkConnected(this)) {
                return;
            } else if (!Network.isNetworkConnecting(this)) {
                return;
            }
        }

        // Work handed over by Android comes out of a Parcel as new String objects; interning lets
        // the == comparisons below match the action constants.
        final String action = intent.getAction() != null ? intent.getAction().intern() : null;
        // Sync, call-event and first-registration actions run without a "processing" indicator.
        // Every other action shows one, including ACTION_UPDATE_FCM_REGISTRATION and unrecognised
        // actions.
        if (action != ACTION_UPDATE_CALL_RECORD && action != ACTION_SEND_FCM_REGISTRATION &&
                action != ACTION_UPDATE_SMS_RECORD && action != ACTION_UPDATE_AUDIO_RECORD && action != ACTION_UPDATE_CALL_EVENT) {
            BroadcastSender.sendProgressBroadcast(true, getString(R.string.progress_msg_processing), this);
        }

        // Handlers that declare OcmException can still throw runtime exceptions, for example when
        // getExtras() returns null. This catch logs both kinds so that the step after it always
        // runs.
        try {
            if (action == ACTION_GET_LINES) {
                doGetLines();
            } else if (action == ACTION_GET_SCENARIOS) {
                doGetScenarios();
            } else if (action == ACTION_GET_USERS) {
                doGetUsers();
            } else if (action == ACTION_UPD_USER) {
                doUpdUser(intent);
            } else if (action == ACTION_UPD_LINE_BEHAVIOR) {
                doUpdLineBehavior(intent);
            } else if (action == ACTION_CLICK_TO_CALL) {
                doClickToCall(intent);
            } else if (action == ACTION_UPDATE_CALL_RECORD) {
                doUpdateCallRecord();
            } else if (action == ACTION_UPDATE_CALL_EVENT) {
                doUpdateCallEvent(intent);
            } else if (action == ACTION_UPDATE_SMS_RECORD) {
                doUpdateSmsRecord();
            } else if (action == ACTION_UPDATE_AUDIO_RECORD) {
                doUpdateAudioRecord();
            } else if (action == ACTION_SEND_FCM_REGISTRATION) {
                doSendFcmRegistration(intent);
            } else if (action == ACTION_UPDATE_FCM_REGISTRATION) {
                doSendFcmRegistrationUpdate(intent);
            } else if (action == ACTION_GET_CALL_LOG) {
                doGetCallLog();
            } else if (action == ACTION_GET_ADDRESS_BOOK_RECORD) {
                doGetAddressBookRecord();
            } else if (action == ACTION_GET_CALL_TAGS) {
                doGetCallTags(intent);
            } else if (action == ACTION_SET_CALL_TAGS) {
                doSetCallTags(intent);
            } else if (action == ACTION_SEND_WEB_SMS_UPDATE) {
                doSendWebSmsUpdate(intent);
            }
        } catch (Exception e) {
            OcmLog.e(e, LOG_TAG, "Cannot process action: %s", action);
        }
        // Sent after every dispatch that passes the guards, including the silent actions. A
        // listener can therefore receive a "false" progress broadcast without a matching "true".
        BroadcastSender.sendProgressBroadcast(false, null, this);
    }

    /**
     * Sends two requests in sequence: the user list, then the user states. The state data fills in
     * the available statuses and the localized status name before the whole users object is
     * broadcast as "user_state_update".
     */
    private void doGetUsers() throws OcmException {
        try {
            GetUsersRequest getUsersRequest = new GetUsersRequest(this);
            getUsersRequest = (GetUsersRequest) sendMessageViaOcApi(getUsersRequest);

            GetUserStatesRequest getUserStatesRequest = new GetUserStatesRequest(this);
            getUserStatesRequest = (GetUserStatesRequest) sendMessageViaOcApi(getUserStatesRequest);

            if (getUsersRequest.getResponse().getUsers() != null) {
                // Only element zero is enriched with statuses. Any further users are broadcast as
                // the server returned them.
                User user = getUsersRequest.getResponse().getUsers().getUsers().get(0);
                if (user != null) {
                    user.setAvailableStatuses(getUserStatesRequest.getResponse().getUserStatuses());
                    user.setStatusName(getUserStatesRequest.getResponse().getLocalizedState(user.getStatus()));
                }
                BroadcastSender.sendBroadcast("user_state_update",
                        "Users", getUsersRequest.getResponse().getUsers(), this);
            }
        } catch (OcmException e) {
            OcmLog.e(e, LOG_TAG, "Cannot get users");
        }

    }

    /**
     * Sends the new state taken from the "User" parcelable extra, then re-fetches with doGetUsers
     * so listeners receive the server's current view. sendMessageViaOcApi returns normally on a
     * non-2xx reply, so the re-fetch also runs after a server-side error. Only an OcmException
     * skips it.
     */
    private void doUpdUser(Intent httpServiceIntent) throws OcmException {
        try {
            User user = httpServiceIntent.getExtras().getParcelable("User");
            SetUserStateRequest setUserStateRequest = new SetUserStateRequest(user, this);
            sendMessageViaOcApi(setUserStateRequest);
        } catch (OcmException e) {
            OcmLog.e(e, LOG_TAG, "Cannot update user state to server");
            return;
        }

        doGetUsers();
    }

    /**
     * Broadcasts "scenarios_update" only when the response holds a scenarios object. A null result
     * sends nothing, so listeners keep their previous data.
     */
    private void doGetScenarios() throws OcmException {
        try {
            GetScenariosRequest getScenariosRequest = new GetScenariosRequest(this);
            getScenariosRequest = (GetScenariosRequest) sendMessageViaOcApi(getScenariosRequest);

            if (getScenariosRequest.getResponse().getScenarios() != null) {
                BroadcastSender.sendBroadcast("scenarios_update",
                        "Scenarios", getScenariosRequest.getResponse().getScenarios(), this);
            }
        } catch (OcmException e) {
            OcmLog.e(e, LOG_TAG, "Cannot get scenarios");
        }
    }

    /**
     * After sending the "PhoneLine" extra, refreshes both lines and scenarios, so listeners of
     * both kinds of broadcast get updated data.
     */
    private void doUpdLineBehavior(Intent httpServiceIntent) throws OcmException {
        try {
            PhoneLine phoneLine = httpServiceIntent.getExtras().getParcelable("PhoneLine");
            SetLineBehaviorRequest setLineBehaviorRequest = new SetLineBehaviorRequest(phoneLine, this);
            sendMessageViaOcApi(setLineBehaviorRequest);
        } catch (OcmException e) {
            OcmLog.e(e, LOG_TAG, "Cannot update phone line to server");
            return;
        }

        doGetLines();
        doGetScenarios();
    }

    /**
     * Called directly by ACTION_GET_LINES and after a line behaviour update.
     */
    private void doGetLines() {
        try {
            // Check if registered
            if (Preferences.hasPreference("sent_token_to_server", this) &&
                    !Preferences.getPreferenceAsBoolean("sent_token_to_server", this)) {
                return;
            }

            GetAvailableLinesRequest getAvailableLinesRequest = new GetAvailableLinesRequest(this);
            getAvailableLinesRequest = (GetAvailableLinesRequest) sendMessageViaOcApi(getAvailableLinesRequest);

            // The available-lines value gates all three broadcasts. The phone-line list goes to
            // "lines_lines_update", and the available lines go to both the call-screen and
            // call-log receivers.
            if (getAvailableLinesRequest.getResponse().getAvailableLines() != null) {
                BroadcastSender.sendBroadcast("lines_lines_update",
                        "PhoneLines", getAvailableLinesRequest.getResponse().getPhoneLines(), this);
                BroadcastSender.sendBroadcast("call_screen_lines_update",
                        "Identification", getAvailableLinesRequest.getResponse().getAvailableLines(), this);
                BroadcastSender.sendBroadcast("call_log_lines_update",
                        "Identification", getAvailableLinesRequest.getResponse().getAvailableLines(), this);
            }
        } catch (OcmException e) {
            OcmLog.e(e, LOG_TAG, "Cannot get lines from server");
            return;
        }
    }

    /**
     * The inner catch covers send failures. The outer catch covers missing extras and any failure
     * while building the request.
     */
    private void doClickToCall(Intent httpServiceIntent) {
        try {
            CallCreationRequest ccr = httpServiceIntent.getExtras().getParcelable("CallCreationRequest");
            ClickToCallRequest clickToCallRequest = new ClickToCallRequest(ccr, this);
            try {
                sendMessageViaOcApi(clickToCallRequest);
            } catch (OcmException e) {
                OcmLog.e(e, LOG_TAG, "Cannot start click to call");
                return;
            }
        } catch (Exception e) {
            OcmLog.e(e, LOG_TAG, "Cannot start click to call");
        }
    }

    /**
     * Missing extras fall back to state -1, time -1, direction false and null strings, and these
     * defaults are sent as they are.
     */
    private void doUpdateCallEvent(Intent httpServiceIntent) throws OcmException {
        OcmLog.i(LOG_TAG, "Update Call event");
        int callState = httpServiceIntent.getIntExtra("call_event_state", -1);
        String uuid = httpServiceIntent.getStringExtra("call_event_uuid");
        Long time = httpServiceIntent.getLongExtra("call_event_time", -1L);
        String number = httpServiceIntent.getStringExtra("call_event_number");
        String simPhoneNumber = httpServiceIntent.getStringExtra("call_event_sim_number");
        Boolean direction = httpServiceIntent.getBooleanExtra("call_event_direction", false);

        try {
            SendOcCallEventRequest sendOcCallEventRequest = new SendOcCallEventRequest(uuid, callState, time, number, simPhoneNumber, direction, this);

            try {
                sendOcCallEventRequest = (SendOcCallEventRequest) sendMessageViaOcApi(sendOcCallEventRequest);
                // A non-2xx reply is only logged here. The connection flag and the notification
                // were already handled inside sendMessageViaOcApi.
                if (!(sendOcCallEventRequest.getResponse().getResponseCode() >= 200 && sendOcCallEventRequest.getResponse().getResponseCode() < 300)) {
                    OcmLog.e(LOG_TAG, "Cannot send call event to server. Return code: %d ",
                            sendOcCallEventRequest.getResponse().getResponseCode());
                }

            } catch (OcmException e) {
                OcmLog.e(e, LOG_TAG, "Cannot send call event.");
            }
        } catch (Exception e) {
            OcmLog.e(e, LOG_TAG, "Cannot send call event.");
        }

    }

    /**
     * Resets the last-sync timestamp to 0 and announces the start with "sync_done" false. It then
     * uploads each unsent CallRecord in order and stops at the first non-2xx reply. The timestamp
     * gets a real time only when the run ends with a 2xx reply or when a reply fails; an
     * OcmException leaves it at 0.
     */
    private void doUpdateCallRecord() throws OcmException {
        // Not parameters, send every missed update.
        Preferences.editPreferenceLong("last_callog_sync_preference", 0L, this);

        BroadcastSender.sendBroadcast("call_sync", "sync_done", false, this);

        try {
            // All stored call-log entries are loaded once, then scanned again for every record.
            List<CallLogDbModel> callLogs = CallLogDbModel.getAll(this);
            List<CallRecord> callRecords = CallLogProvider.getNotSendCallRecords(this);
            if (callRecords.size() > 0) {
                OcmLog.i(LOG_TAG, "Update Call record");
            }
            for (CallRecord callRecord : callRecords) {

                // The raw started and ended strings are kept before the record is modified below.
                // The high-water mark and the database cleanup later use these original values.
                String crStarted = callRecord.getStarted();
                String crEnded = callRecord.getEnded();

                // Long.MAX_VALUE means "no match". The inner loop keeps the earliest event-0 entry
                // dated strictly after the start. Example: with start 1000 and entries at 900,
                // 1500 and 1200, 900 is rejected, 1500 is taken, then 1200 replaces it. callEnded
                // becomes 1200, and that entry's uuid becomes callId.
                Long callEnded = Long.MAX_VALUE;
                Long callStarted = Long.valueOf(callRecord.getStarted());
                // The record's ended field is parsed as the connected moment. It feeds the
                // duration arithmetic and the possible-audio-record row.
                Long callConnectedDate = Long.valueOf(callRecord.getEnded());
                String callId = null;

                for (CallLogDbModel callLogDbModel : callLogs) {
                    if (callLogDbModel.getEvent() == 0) {
                        if (callLogDbModel.getDate() < callEnded && callLogDbModel.getDate() > callStarted) {
                            callEnded = callLogDbModel.getDate();
                            Date d = new Date(callEnded);
                            callId = callLogDbModel.getUuid();
                            OcmLog.d(LOG_TAG, "callId == %s, date (%s )%s", callId, StringUtils.formatDate(d), d.toString());
                        }
                    }
                }

                // For a connected result: connectedTime = callConnectedDate - callStarted, and
                // connected = callEnded - connectedTime. Example: start 1000, original ended 1300
                // and matched 1600 give connectedTime 300. ended becomes 1600 and connected
                // becomes 1300.
                if (callEnded != Long.MAX_VALUE) {
                    if (callRecord.getCallResult() == "connected") {
                        Long connectedTime = callConnectedDate - callStarted;
                        Long duration = callEnded - connectedTime;
                        callRecord.setEnded(callEnded.toString());
                        callRecord.setConnected(duration.toString());
                    } else {
                        callRecord.setEnded(callEnded.toString());
                    }
                } else if (callRecord.getCallResult() == "connected") {
                    callRecord.setConnected(callRecord.getStarted());
                }

                // Without a matching call-log entry, a random UUID serves as the call id. That
                // same id is stored with any possible audio record below.
                if (callId == null) {
                    callId = UUID.randomUUID().toString();
                    OcmLog.d(LOG_TAG, "callId == null, new id == %s", callId);
                }

                SendOcCallLogRequest sendOcCallLogRequest = new SendOcCallLogRequest(callRecord, callId, this);
                sendOcCallLogRequest = (SendOcCallLogRequest) sendMessageViaOcApi(sendOcCallLogRequest);

                if (sendOcCallLogRequest.getResponse().getResponseCode() >= 200 &&
                        sendOcCallLogRequest.getResponse().getResponseCode() < 300) {
                    Preferences.editPreferenceBoolean("server_connection_preference", true, this);
                    Long lastUpdate = Preferences.getPreferenceAsLong("last_calllog_update_preference", this);

                    // When call recording is enabled, stores the start, the original ended value
                    // and the callId in a PossibleAudioRecordDbModel row.
                    if (Preferences.getPreferenceAsBoolean("record_calls_preference", this)) {
                        PossibleAudioRecordDbModel possibleAudioRecordDbModel = new PossibleAudioRecordDbModel(callStarted, callConnectedDate, callId);
                        PossibleAudioRecordDbModel.add(possibleAudioRecordDbModel, this);
                    }

                    // "last_calllog_update_preference" only moves forward. Only when this record's
                    // start passes it are call-log rows older than the original ended time
                    // deleted.
                    if (Long.valueOf(crStarted) > lastUpdate) {
                        Preferences.editPreferenceLong("last_calllog_update_preference", Long.valueOf(crStarted), this);
                        CallLogDbModel.deleteOlderRecords(Long.valueOf(crEnded), this);
                    }
                } else {
                    // The first failed upload marks the sync as failed, stamps the current time
                    // and returns. Records after this one are not sent in this run.
                    Preferences.editPreferenceBoolean("server_connection_preference", false, this);
                    Preferences.editPreferenceBoolean("callog_sync_state_preference", false, this);
                    long now = new Date().getTime();
                    Preferences.editPreferenceLong("last_callog_sync_preference", now, this);
                    BroadcastSender.sendBroadcast("sync_update", EXTRA_CALLOG_SYNC, false, this);
                    OcmLog.e(LOG_TAG, "Cannot send call record to server. Return code: %d ",
                            sendOcCallLogRequest.getResponse().getResponseCode());
                    BroadcastSender.sendBroadcast("call_sync", "sync_done", true, this);
                    return;
                }
            }
        } catch (OcmException e) {
            // This path only ends the sync with "sync_done" true. It leaves
            // "last_callog_sync_preference" at the 0 written at the start and does not send
            // "sync_update".
            OcmLog.e(e, LOG_TAG, "Cannot send call record to server");
            BroadcastSender.sendBroadcast("call_sync", "sync_done", true, this);
            return;
        }

        // Also reached when there were no unsent records, so an empty run counts as a successful
        // sync.
        Preferences.editPreferenceBoolean("callog_sync_state_preference", true, this);
        long now = new Date().getTime();
        Preferences.editPreferenceLong("last_callog_sync_preference", now, this);
        BroadcastSender.sendBroadcast("sync_update", EXTRA_CALLOG_SYNC, true, this);
        BroadcastSender.sendBroadcast("call_sync", "sync_done", true, this);
    }

    private void doUpdateSmsRecord() throws OcmException {}

    /**
     * Uploads each audio file, with its call id, to the configured "server_preference" host
     * through HttpFileSender, which bypasses sendMessageViaOcApi. The local copy is removed after
     * each upload. An OcmException while listing or sending marks the sync as failed and stops the
     * loop.
     */
    private void doUpdateAudioRecord() throws OcmException {
        BroadcastSender.sendBroadcast("recordings_sync", "sync_done", false, this);

        try {
            List<AudioRecord> audioRecords = AudioRecordProvider.getAudioRecords(this);
            if (audioRecords.size() > 0) {
                OcmLog.i(LOG_TAG, "Update Audio record");
            }
            for (AudioRecord audioRecord : audioRecords) {
                HttpFileSender.sendMessage(audioRecord.getFile(), Preferences.getPreferenceAsStr("server_preference", this),
                        audioRecord.getCallId(), this);

                // Removal runs only after the send call returns. A removal failure is logged, and
                // the loop moves on to the next record.
                try {
                    AudioRecordProvider.removeAudioRecord(audioRecord, this);
                } catch (Exception e) {
                    OcmLog.e(e, LOG_TAG, "Cannot remove audio record from files or database, this can lead to making duplicities.");
                }
            }
        } catch (OcmException e) {
            Preferences.editPreferenceBoolean("recording_sync_state_preference", false, this);
            long now = new Date().getTime();
            Preferences.editPreferenceLong("last_record_sync_preference", now, this);
            BroadcastSender.sendBroadcast("sync_update", EXTRA_RECORDING_SYNC, false, this);
            OcmLog.e(e, LOG_TAG, "Cannot send audio record to server");
            BroadcastSender.sendBroadcast("recordings_sync", "sync_done", true, this);
            return;
        }

        Preferences.editPreferenceBoolean("recording_sync_state_preference", true, this);
        long now = new Date().getTime();
        Preferences.editPreferenceLong("last_record_sync_preference", now, this);
        BroadcastSender.sendBroadcast("sync_update", EXTRA_RECORDING_SYNC, true, this);
        BroadcastSender.sendBroadcast("recordings_sync", "sync_done", true, this);
    }

    /**
     * Sends the "extra_fcm_token" extra. A 2xx reply sets both registration flags and stores the
     * token as "last_gcm_token". Any other reply clears "device_registration_preference" and
     * builds a user-facing description. The two closing broadcasts are always sent, and
     * "info_device_registration_update" always carries true. description stays empty on success or
     * on an exception.
     */
    private void doSendFcmRegistration(Intent httpServiceIntent) throws OcmException {
        BroadcastSender.sendBroadcast("registration_start", "registration_done",
                false, this);
        String description = "";
        try {
            String token = httpServiceIntent.getExtras().getString("extra_fcm_token");
            RegisterDeviceRequest registerDeviceRequest = new RegisterDeviceRequest(token, this);
            registerDeviceRequest = (RegisterDeviceRequest) sendMessageViaOcApi(registerDeviceRequest);

            // The null check is on the message returned by sendMessageViaOcApi, which throws only
            // for a null argument.
            if (registerDeviceRequest != null && registerDeviceRequest.getResponse().getResponseCode() >= 200 &&
                    registerDeviceRequest.getResponse().getResponseCode() < 300) {
                Preferences.editPreferenceBoolean("device_registration_preference", true, this);
                Preferences.editPreferenceBoolean("sent_token_to_server", true, this);
                Preferences.editPreferenceString("last_gcm_token", token, this);
            } else {
                Preferences.editPreferenceBoolean("device_registration_preference", false, this);
                if (registerDeviceRequest != null) {
                    // Negative codes, 403 and 500 each map to a fixed string resource. Any other
                    // code is shown as "code - reason", so 404 with reason "Not Found" becomes
                    // "404 - Not Found".
                    switch (registerDeviceRequest.getResponse().getResponseCode()) {
                        case -4:
                            description = getText(R.string.network_unreachable).toString();
                            break;
                        case -3:
                            description = getText(R.string.unknown_host).toString();
                            break;
                        case -2:
                            description = getText(R.string.connection_timeout).toString();
                            break;
                        case -1:
                            description = getText(R.string.ssl_error).toString();
                            break;
                        case 403:
                            description = getText(R.string.credentials_invalid).toString();
                            break;
                        case 500:
                            description = getText(R.string.wrong_request).toString();
                            break;
                        default:
                            description = String.format("%s - %s", registerDeviceRequest.getResponse().getResponseCode(),
                                    registerDeviceRequest.getResponse().getErrorReason());
                            break;
                    }
                }
            }
        } catch (Exception e) {
            OcmLog.e(e, LOG_TAG, "Cannot register device.");
            Preferences.editPreferenceBoolean("device_registration_preference", false, this);
        }
        BroadcastSender.sendBroadcast("info_device_registration_update",
                "extra_device_registration", true, this);
        BroadcastSender.sendBroadcastWithDescription("registration_start",
                "registration_done", true, "registration_description", description, this);
    }

    /**
     * Follows the same flow as doSendFcmRegistration but sends an UpdateExternalDeviceRequest. No
     * description is built, and the completion broadcast carries none.
     */
    private void doSendFcmRegistrationUpdate(Intent httpServiceIntent) throws OcmException {
        BroadcastSender.sendBroadcast("registration_start", "registration_done",
                false, this);
        try {
            String token = httpServiceIntent.getExtras().getString("extra_fcm_token");
            UpdateExternalDeviceRequest updateDeviceRequest = new UpdateExternalDeviceRequest(token, this);
            updateDeviceRequest = (UpdateExternalDeviceRequest) sendMessageViaOcApi(updateDeviceRequest);

            if (updateDeviceRequest != null && updateDeviceRequest.getResponse().getResponseCode() >= 200 &&
                    updateDeviceRequest.getResponse().getResponseCode() < 300) {
                Preferences.editPreferenceBoolean("device_registration_preference", true, this);
                Preferences.editPreferenceBoolean("sent_token_to_server", true, this);
                Preferences.editPreferenceString("last_gcm_token", token, this);
            } else {
                // TODO: some error reason.
                Preferences.editPreferenceBoolean("device_registration_preference", false, this);
            }

        } catch (Exception e) {
            OcmLog.e(e, LOG_TAG, "Cannot update registration of the device.");
            Preferences.editPreferenceBoolean("device_registration_preference", false, this);
        }
        BroadcastSender.sendBroadcast("info_device_registration_update",
                "extra_device_registration", true, this);
        BroadcastSender.sendBroadcast("registration_start",
                "registration_done", true, this);

    }

    /**
     * Requests at most maxCallLogs entries. A missing or non-numeric "history_preference" makes
     * Integer.valueOf throw, which is caught, so the limit stays at 10.
     */
    private void doGetCallLog() {
        int maxCallLogs = 10;
        try {
            maxCallLogs = Integer.valueOf(Preferences.getPreferenceAsStr("history_preference", this));
        } catch (Exception e) {
            OcmLog.e(e, LOG_TAG, "Cannot get history preference.");
        }

        try {
            GetOcCallLogsRequest getOcCallLogsRequest = new GetOcCallLogsRequest(maxCallLogs, this);
            try {
                getOcCallLogsRequest = (GetOcCallLogsRequest) sendMessageViaOcApi(getOcCallLogsRequest);
                if (getOcCallLogsRequest.getResponse().getCallLogs() != null) {
                    BroadcastSender.sendBroadcast("call_log_update",
                            "OcCallLogs", getOcCallLogsRequest.getResponse().getCallLogs(), this);
                }
            } catch (OcmException e) {
                OcmLog.e(e, LOG_TAG, "Cannot get call logs");
            }
        } catch (Exception e) {
            OcmLog.e(e, LOG_TAG, "Cannot get call logs");
        }
    }

    /**
     * Sends the "smsState" extra for "smsId", with a fixed message and the current time. A null
     * extras bundle throws a NullPointerException before the try, and onHandleWork catches it.
     */
    private void doSendWebSmsUpdate(Intent httpServiceIntent) throws OcmException {
        String smsId = httpServiceIntent.getExtras().getString("smsId");
        String newSmsState = httpServiceIntent.getExtras().getString("smsState");

        ChangeSmsStateRequest changeSmsStateRequest =
                new ChangeSmsStateRequest(newSmsState, "State updated.", smsId, new Date().getTime(), getApplicationContext());

        try {
            changeSmsStateRequest = (ChangeSmsStateRequest) sendMessageViaOcApi(changeSmsStateRequest);
            // The 2xx check decides the "server_connection_preference" value written here. Non-2xx
            // replies also log the response body.
            if (changeSmsStateRequest.getResponse().getResponseCode() >= 200 && changeSmsStateRequest.getResponse().getResponseCode() < 300) {
                Preferences.editPreferenceBoolean("server_connection_preference", true, this);
            } else {
                Preferences.editPreferenceBoolean("server_connection_preference", false, this);
                OcmLog.e(LOG_TAG, "Cannot send web sms update to server. Return code: %d, body: %s",
                        changeSmsStateRequest.getResponse().getResponseCode(), changeSmsStateRequest.getResponse().getResponseBody());
            }
        } catch (OcmException e) {
            OcmLog.e(LOG_TAG, "Error sending update to web sms");
        }
    }

    /**
     * Uses the same request as doGetLines but skips the registration check. It is gated on the
     * phone-line list and broadcasts only to "call_address_book".
     */
    private void doGetAddressBookRecord() throws OcmException {
        try {
            GetAvailableLinesRequest getAvailableLinesRequest = new GetAvailableLinesRequest(this);
            getAvailableLinesRequest = (GetAvailableLinesRequest) sendMessageViaOcApi(getAvailableLinesRequest);

            if (getAvailableLinesRequest.getResponse().getPhoneLines() != null) {
                BroadcastSender.sendBroadcast("call_address_book",
                        "PhoneLines", getAvailableLinesRequest.getResponse().getPhoneLines(), this);
            }
        } catch (OcmException e) {
            OcmLog.e(e, LOG_TAG, "Cannot get lines from server");
            return;
        }
    }

    /**
     * The generic response is cast to GetCallTagsResponse, and tags are broadcast only when
     * present.
     */
    private void doGetCallTags(Intent httpServiceIntent) throws OcmException {
        String callId = httpServiceIntent.getExtras().getString("callId");
        try {
            GetCallTagsRequest getCallTagsRequest = new GetCallTagsRequest(this, callId);
            getCallTagsRequest = (GetCallTagsRequest) sendMessageViaOcApi(getCallTagsRequest);

            GetCallTagsResponse response = (GetCallTagsResponse) getCallTagsRequest.getResponse();
            if (response.getTags() != null) {
                BroadcastSender.sendBroadcast("call_tags_get",
                        "CallTags", response.getTags(), this);
            }
        } catch (OcmException e) {
            OcmLog.e(e, LOG_TAG, "Cannot get call tags from the server");
        }

    }

    /**
     * Removals are sent before additions, and each only when its list is non-empty.
     * "call_tags_set" is broadcast even when the server rejected a request, because
     * sendMessageViaOcApi does not throw on non-2xx. A missing "tags" extra raises a
     * NullPointerException, which onHandleWork catches.
     */
    private void doSetCallTags(Intent httpServiceIntent) throws OcmException {
        String callId = httpServiceIntent.getExtras().getString("callId");
        CallTags tags = httpServiceIntent.getExtras().getParcelable("tags");
        try {
            if (!tags.getToRemove().isEmpty()) {
                RemoveCallTagsRequest removeCallTagsRequest = new RemoveCallTagsRequest(this, callId, tags.getToRemove());
                sendMessageViaOcApi(removeCallTagsRequest);
            }
            if (!tags.getCallTags().isEmpty()) {
                AddCallTagsRequest addCallTagsRequest = new AddCallTagsRequest(this, callId, tags.getCallTags());
                sendMessageViaOcApi(addCallTagsRequest);
            }

            BroadcastSender.sendBroadcast("call_tags_set", this);
        } catch (OcmException e) {
            OcmLog.e(e, LOG_TAG, "Cannot set call tags");
        }
    }

    /**
     * Throws only for a null message. Failures from the client are logged and the message is still
     * returned, so callers must check the response code themselves. A 2xx reply sets
     * "server_connection_preference" true. Anything else sets it false and raises a notification
     * and an error broadcast.
     */
    private HttpOcApiMessage sendMessageViaOcApi(HttpOcApiMessage httpOcApiMessage) throws OcmException {

        if (httpOcApiMessage == null) {
            throw new OcmException("Cannot send NULL message.");
        }

        try {
            // If the client throws, the message passed in is kept and its response is still
            // examined by the code-range check below.
            httpOcApiMessage = HttpOcApiClient.sendMessage(httpOcApiMessage, this);
        } catch (OcmException e) {
            Preferences.editPreferenceBoolean("server_connection_preference", false, this);
            OcmLog.e(LOG_TAG, "Error in processing message, %s, exception %s", httpOcApiMessage.getResponse(), e);
        }

        if (!(httpOcApiMessage.getResponse().getResponseCode() >= 200 && httpOcApiMessage.getResponse().getResponseCode() < 300)) {
            Preferences.editPreferenceBoolean("server_connection_preference", false, this);

            Intent notificationIntent = new Intent(this, OcmActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means repeated errors reuse and refresh one
            // PendingIntent that opens OcmActivity.
            PendingIntent pendIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this, getString(R.string.notification_server_channel_id))
                            .setContentTitle(getText(R.string.error_text_notification))
                            .setSmallIcon(R.drawable.ic_notification_logo)
                            .setColor(ContextCompat.getColor(getApplicationContext(), android.R.color.black))
                            .setAutoCancel(true)
                            .setContentIntent(pendIntent);

            // Notification channels exist only on API 26 and later. Creating a channel whose id
            // already exists does not add a duplicate, so this can run on every error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.notification_server_channel_id),
                        getString(R.string.notification_server_title), importance);
                notificationChannel.setDescription(getString(R.string.notification_server_description));
                notificationManager.createNotificationChannel(notificationChannel);
            }


            // -1 @ SSLExceptions. Generic error
            int code = httpOcApiMessage.getResponse().getResponseCode();
            String title;
            String description = httpOcApiMessage.getResponse().getErrorReason();
            String errorName = httpOcApiMessage.getResponse().getErrorName();

            // Clears the registration flag before any title is chosen, so the flag changes even
            // when the notification is suppressed below.
            if (errorName != null && errorName.equals(ERROR_CREDENTIALS_INVALID)) {
                Preferences.editPreferenceBoolean("device_registration_preference", false, this);
            }

            // The code picks the title, and the description defaults to the server's error reason.
            // Only the unknown-host case replaces the description, using the configured server
            // address so the user sees which host failed. Any other code falls to the default, so
            // 404 gives the server_error text followed by ": 404".
            switch (code) {
                case -1:
                    title = getText(R.string.ssl_error).toString();
                    break;
                case -2:
                    title = getText(R.string.connection_timeout).toString();
                    break;
                case -3:
                    title = getText(R.string.unknown_host).toString();
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
                    description = "https://" + sharedPref.getString("server_preference", null);
                    break;
                case -4:
                    title = getText(R.string.network_unreachable).toString();
                    break;
                case 500:
                    title = getText(R.string.wrong_request).toString();
                    break;
                default:
                    title = getText(R.string.server_error).toString() + ": " + code;
                    break;
            }
            // A recognised error name overrides the title and text chosen from the code.
            // NotAuthorized and CredentialsInvalid show the same warning text.
            if (errorName != null && errorName.equals(ERROR_NOT_AUTHORIZED)) {
                title = getString(R.string.warning);
                description = getString(R.string.not_authorized);
            } else if (errorName != null && errorName.equals(ERROR_DEVICE_NOT_ALLOWED)) {
                title = getString(R.string.warning);
                description = getString(R.string.not_allowed);
            } else if (errorName != null && errorName.equals(ERROR_CREDENTIALS_INVALID)) {
                title = getString(R.string.warning);
                description = getString(R.string.not_authorized);
            }

            builder.setContentTitle(title)
                    .setContentText(description)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(description));

            // The error broadcast is sent whether or not the notification is shown, so a visible
            // activity can display the error itself.
            BroadcastSender.sendErrorBroadcast(title, description, errorName, code, this);

            Notification errorNotification = builder.build();

            // No notification while OcmActivity is in the foreground, unless SetupActivity is too.
            if (OcmActivity.isInForeground && !SetupActivity.isInForeground) {
                // Nothing
            } else {
                // Notification id 0 is fixed, so each new error replaces the previous error
                // notification instead of adding another one.
                notificationManager.notify(0, errorNotification);
            }
        } else {
            Preferences.editPreferenceBoolean("server_connection_preference", true, this);
        }
        // Returns the message as the client returned it, or the original message if the client
        // threw, so callers read the response from the returned object.
        return httpOcApiMessage;
    }
}
