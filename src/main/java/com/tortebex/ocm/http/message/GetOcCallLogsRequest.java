/*
 * Builds the "GetCallRecords" API message, which sends a record limit. It returns a cached
 * GetOcCallLogsResponse that turns the reply into call log models.
 */
package com.tortebex.ocm.http.message;

import android.content.Context;

import com.tortebex.ocm.http.HttpOcApiMessage;
import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves latest OC  call logs
 */
public class GetOcCallLogsRequest extends HttpOcApiMessage {

    private GetOcCallLogsResponse response;
    /**
     * Sent unchanged as "limit"; no range check is applied here.
     */
    private int limit;

    public GetOcCallLogsRequest(int limit, Context context) {
        super("GetCallRecords", context);
        this.limit = limit;
    }

    @Override
    public JSONObject addData(JSONObject resJobj) throws OcmException, JSONException {
        resJobj.put("limit", limit);
        return resJobj;
    }

    @Override
    public GetOcCallLogsResponse getResponse() {
        // The response is created on the first call and the same instance is returned afterwards.
        if (response == null) {
            response = new GetOcCallLogsResponse();
        }

        return response;
    }
}
