/*
 * Builds the "CallDial" API message from a CallCreationRequest, mapping its source, destination
 * and associated line numbers to JSON fields. It also caches a ClickToCallResponse.
 */
package com.tortebex.ocm.http.message;

import android.content.Context;

import com.tortebex.ocm.http.HttpOcApiMessage;
import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.models.CallCreationRequest;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickToCallRequest extends HttpOcApiMessage {

    private CallCreationRequest ccReq;
    private ClickToCallResponse response;

    public ClickToCallRequest(CallCreationRequest ccReq, Context context) {
        super("CallDial", context);
        this.ccReq = ccReq;
    }

    @Override
    public JSONObject addData(JSONObject resJobj) throws OcmException, JSONException {
        resJobj.put("callerNumber", ccReq.getSourceNumber());
        resJobj.put("calledNumber", ccReq.getDestinationNumber());
        // The associated line number is sent as "callerId", separately from the source number,
        // which goes out as "callerNumber".
        resJobj.put("callerId", ccReq.getAssociatedLineNumber());

        return resJobj;
    }

    @Override
    public HttpOcApiMessageResponse getResponse() {
        // The response is created on the first call and reused afterwards.
        if (response == null) {
            response = new ClickToCallResponse();
        }

        return response;
    }
}
