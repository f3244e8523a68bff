/*
 * Builds the "ExternalSmsStateChanged" API message, which carries an SMS state, a reason, an SMS
 * id and a time. addData serialises these fields, and getResponse returns a cached
 * SendOcCallLogResponse.
 */
package com.tortebex.ocm.http.message;

import android.content.Context;

import com.tortebex.ocm.http.HttpOcApiMessage;
import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a state change of an external SMS.
 */
public class ChangeSmsStateRequest extends HttpOcApiMessage {

    private String reason;
    private String state;
    private String smsId;
    private long time;

    private SendOcCallLogResponse response;

    public ChangeSmsStateRequest(String state, String reason, String smsId, long time, Context context) {
        super("ExternalSmsStateChanged", context);
        this.state = state;
        this.reason = reason;
        this.smsId = smsId;
        this.time = time;
    }


    @Override
    public JSONObject addData(JSONObject resJobj) throws OcmException, JSONException {
        resJobj.put("state", state);
        resJobj.put("reason", reason);
        // smsId must hold the text of a JSON object, because it is parsed and nested as an object;
        // any other text makes a JSONException escape from addData.
        JSONObject jarray = new JSONObject(smsId);
        resJobj.put("smsId", jarray);
        resJobj.put("time", time);
        return resJobj;
    }

    @Override
    public HttpOcApiMessageResponse getResponse() {
        // The response is created on first use and the same instance is returned on later calls.
        if (response == null) {
            response = new SendOcCallLogResponse();
        }

        return response;
    }
}
