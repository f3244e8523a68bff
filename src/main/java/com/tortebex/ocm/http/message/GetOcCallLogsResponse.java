/*
 * Parses the "GetCallRecords" reply into OcCallLog models. Raw timestamps and durations become
 * display strings, and phone numbers pass through StringUtils.formatNumber with region "CZ".
 * processResponseData fills callLogs, and two static helpers format the dates and durations.
 */
package com.tortebex.ocm.http.message;

import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.models.OcCallLog;
import com.tortebex.ocm.models.OcCallLogs;
import com.tortebex.ocm.util.JsonUtil;
import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response from an call logs query.
 */
public class GetOcCallLogsResponse extends HttpOcApiMessageResponse {

    private OcCallLogs callLogs;

    @Override
    public void processResponseData(
            JSONObject dataJobj) throws OcmException {

        try {
            callLogs = new OcCallLogs();
            List<OcCallLog> listCallLogs = new ArrayList<>();

            // Unlike the optional per-record fields, "callRecords" is required. If it is missing
            // or is not an array, getJSONArray throws and the parse fails as an OcmException.
            JSONArray callRecords = dataJobj.getJSONArray("callRecords");
            if (callRecords != null) {
                for (int i = 0; i < callRecords.length(); i++) {
                    JSONObject callLogObj = callRecords.getJSONObject(i);
                    OcCallLog callLog = new OcCallLog();

                    if (!callLogObj.isNull("callId")) {
                        callLog.setCallId(callLogObj.getString("callId"));
                    }
                    if (!callLogObj.isNull("startTime")) {
                        // startTime is kept both as the raw long and as a "yyyy-MM-dd HH:mm:ss"
                        // string. The formatter treats it as milliseconds since the epoch.
                        long date = JsonUtil.getJsonAsLong(callLogObj, "startTime");
                        callLog.setDateLong(date);
                        callLog.setDate(getFormattedDateTime(date));
                    }
                    if (!callLogObj.isNull("connectedLength")) {
                        // connectedLength is read as an int count of seconds and kept both as that
                        // raw value and as a clock-style string.
                        long seconds = callLogObj.getInt("connectedLength");
                        callLog.setDurationLong(seconds);
                        callLog.setDuration(getFormattedTime(seconds));
                    }
                    if (!callLogObj.isNull("callerNumber")) {
                        // Number fields go through formatNumber with region "CZ", while name
                        // fields are stored unchanged.
                        callLog.setCallerNumber(StringUtils.formatNumber(callLogObj.getString("callerNumber"), "CZ"));
                    }
                    if (!callLogObj.isNull("callerName")) {
                        callLog.setCallerName(callLogObj.getString("callerName"));
                    }
                    if (!callLogObj.isNull("calledNumber")) {
                        callLog.setCalleeNumber(StringUtils.formatNumber(callLogObj.getString("calledNumber"), "CZ"));
                    }
                    if (!callLogObj.isNull("calledName")) {
                        callLog.setCalleeName(callLogObj.getString("calledName"));
                    }
                    if (!callLogObj.isNull("connectedNumber")) {
                        callLog.setConnectedNumber(StringUtils.formatNumber(callLogObj.getString("connectedNumber"), "CZ"));
                    }
                    if (!callLogObj.isNull("connectedName")) {
                        callLog.setConnectedName(callLogObj.getString("connectedName"));
                    }

                    listCallLogs.add(callLog);
                }
                // An empty array gives an empty list rather than leaving the list unset.
                callLogs.setOcCallLogs(listCallLogs);
            }
        } catch (JSONException ex) {
            throw new OcmException("Cannot parse OC call logs.", ex);
        }
    }

    public OcCallLogs getCallLogs() {
        return callLogs;
    }

    /**
     * Formats a duration by treating the seconds as a time after the epoch in GMT, so the clock
     * fields read out the elapsed time. For example, 125 gives "02:05" and 3725 gives "01:02:05".
     * Because HH is the hour of the day, 90000 seconds prints "01:00:00".
     */
    private static String getFormattedTime(Long timeSeconds) {
        Date myDate = new Date(timeSeconds * 1000);

        SimpleDateFormat sdf;
        if (timeSeconds >= 3600) {
            sdf = new SimpleDateFormat("HH:mm:ss");
        } else {
            sdf = new SimpleDateFormat("mm:ss");
        }

        // Using GMT stops the device's zone offset from shifting the hours.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(myDate);
    }

    private static String getFormattedDateTime(Long timeMilliseconds) {
        Date myDate = new Date(timeMilliseconds);

        SimpleDateFormat sdf;
        // No zone is set, so the date appears in the device's default time zone.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return sdf.format(myDate);
    }
}
