/*
 * Builds the "GetCallTags" API message for a single call. addData adds the call id, and
 * getResponse returns a cached GetCallTagsResponse that parses the tags.
 */
package com.tortebex.ocm.http.message;

import android.content.Context;

import com.tortebex.ocm.http.HttpOcApiMessage;
import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCallTagsRequest extends HttpOcApiMessage {

    private final String callId;

    private GetCallTagsResponse response;

    public GetCallTagsRequest(Context context, String callId) {
        super("GetCallTags", context);
        this.callId = callId;
    }

    @Override
    public JSONObject addData(JSONObject resJobj) throws OcmException, JSONException {
            resJobj.put("callId", callId);
        return resJobj;
    }

    @Override
    public HttpOcApiMessageResponse getResponse() {
        // The response is created once and reused, so the parsed tags stay reachable through this
        // request.
        if (response == null) {
            response = new GetCallTagsResponse();
        }

        return response;
    }
}
