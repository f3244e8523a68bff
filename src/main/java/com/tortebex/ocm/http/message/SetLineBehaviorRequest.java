/*
 * Sends one PhoneLine's ring settings to the server as the SetLineBehavior message: the
 * constructor keeps the line, addData copies its number, behavior, redirect target and executed
 * scenario into the request JSON, and getResponse supplies the reply object.
 */
package com.tortebex.ocm.http.message;

import android.content.Context;

import com.tortebex.ocm.http.HttpOcApiMessage;
import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.models.PhoneLine;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets how a phone line rings, under the names GetAvailableLines answers with.
 */
public class SetLineBehaviorRequest extends HttpOcApiMessage {

    private final PhoneLine phoneLine;
    private SendOcCallLogResponse response;

    public SetLineBehaviorRequest(PhoneLine phoneLine, Context context) {
        super("SetLineBehavior", context);
        this.phoneLine = phoneLine;
    }

    @Override
    public JSONObject addData(JSONObject resJobj) throws OcmException, JSONException {
        // A null value omits its key, since put with null removes it.
        resJobj.put("line", phoneLine.getPhoneNumber());
        resJobj.put("behavior", phoneLine.getBehavior());
        resJobj.put("redirectTo", phoneLine.getRedirectTo());
        resJobj.put("scenario", phoneLine.getExecutedScenario());
        return resJobj;
    }

    @Override
    public HttpOcApiMessageResponse getResponse() {
        // Created on the first call and then reused, so every caller of getResponse gets the same
        // instance.
        if (response == null) {
            response = new SendOcCallLogResponse();
        }
        return response;
    }
}
