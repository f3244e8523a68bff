/*
 * Builds the SendCallRecord body from the call id and the record's own JSON form nested under
 * callRecord, with a reply that reads no data.
 */
package com.tortebex.ocm.http.message;

import android.content.Context;

import com.tortebex.ocm.http.HttpOcApiMessage;
import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.models.CallRecord;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one record of the phone's call log.
 */
public class SendOcCallLogRequest extends HttpOcApiMessage {

    private final CallRecord callRecord;
    private final String callId;
    private SendOcCallLogResponse response;

    public SendOcCallLogRequest(CallRecord callRecord, String callId, Context context) {
        super("SendCallRecord", context);
        this.callRecord = callRecord;
        this.callId = callId;
    }

    @Override
    public JSONObject addData(JSONObject resJobj) throws OcmException, JSONException {
        resJobj.put("callId", callId);
        // toJsonObject runs when addData builds the body, not in the constructor, so changes made
        // to the record before then are included; a null record throws NullPointerException here.
        resJobj.put("callRecord", callRecord.toJsonObject());
        return resJobj;
    }

    @Override
    public HttpOcApiMessageResponse getResponse() {
        // Built once, so later calls return the same instance.
        if (response == null) {
            response = new SendOcCallLogResponse();
        }
        return response;
    }
}
