/*
 * Builds the RemoveCallTags body from the call id plus a JSON array holding each tag's data. It
 * pairs the body with a SendOcCallLogResponse, which reads nothing from the reply's data block.
 */
package com.tortebex.ocm.http.message;

import android.content.Context;

import com.tortebex.ocm.http.HttpOcApiMessage;
import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.models.CallTag;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Removes tags from a call.
 */
public class RemoveCallTagsRequest extends HttpOcApiMessage {

    private final String callId;
    private final List<CallTag> tags;
    private SendOcCallLogResponse response;

    public RemoveCallTagsRequest(Context context, String callId, List<CallTag> tags) {
        super("RemoveCallTags", context);
        this.callId = callId;
        this.tags = tags;
    }

    @Override
    public JSONObject addData(JSONObject resJobj) throws OcmException, JSONException {
        // A null callId leaves the key out of the body.
        resJobj.put("callId", callId);
        JSONArray jarray = new JSONArray();
        // Tags go in list order; an empty list sends an empty array, and a null list throws
        // NullPointerException here.
        for (CallTag tag : tags) {
            jarray.put(tag.getData());
        }
        resJobj.put("tags", jarray);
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
