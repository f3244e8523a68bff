/*
 * Builds the "AddCallTags" API message. The constructor keeps a call id and a tag list, addData
 * writes both into the outgoing JSON, and getResponse supplies the matching response object.
 */
package com.tortebex.ocm.http.message;

import android.content.Context;

import com.tortebex.ocm.http.HttpOcApiMessage;
import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.models.CallTag;
import com.tortebex.ocm.util.OcmException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds tags to a call.
 */
public class AddCallTagsRequest extends HttpOcApiMessage {

    private final String callId;
    private final List<CallTag> tags;

    private AddCallTagsResponse response;

    public AddCallTagsRequest(Context context, String callId, List<CallTag> tags) {
        super("AddCallTags", context);
        this.callId = callId;
        this.tags = tags;
    }


    @Override
    public JSONObject addData(JSONObject resJobj) throws OcmException, JSONException {
        resJobj.put("callId", callId);
        JSONArray jarray = new JSONArray();
        // Each tag adds whatever JSON its getData returns, in list order, so an empty list sends
        // an empty "tags" array.
        for(CallTag tag : tags){
            jarray.put(tag.getData());
        }
        resJobj.put("tags", jarray);
        return resJobj;
    }

    @Override
    public HttpOcApiMessageResponse getResponse() {
        // The response is created on the first call and cached, so every later call returns the
        // same instance.
        if (response == null) {
            response = new AddCallTagsResponse();
        }

        return response;
    }
}
