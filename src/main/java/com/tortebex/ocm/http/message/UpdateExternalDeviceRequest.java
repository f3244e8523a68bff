/*
 * Builds the UpdateExternalDevice body, which carries only the new push token, and pairs it with a
 * reply object that reads no data.
 */
package com.tortebex.ocm.http.message;

import android.content.Context;

import com.tortebex.ocm.http.HttpOcApiMessage;
import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the new push token of a registered device.
 */
public class UpdateExternalDeviceRequest extends HttpOcApiMessage {

    private final String token;
    private SendOcCallLogResponse response;

    public UpdateExternalDeviceRequest(String token, Context context) {
        super("UpdateExternalDevice", context);
        this.token = token;
    }

    @Override
    public JSONObject addData(JSONObject resJobj) throws OcmException, JSONException {
        // This is the same key RegisterDeviceRequest uses for the token. A null token removes the
        // key, so the body then holds only what addData was given.
        resJobj.put("gcmRegistrationToken", token);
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
