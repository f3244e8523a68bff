/*
 * Builds the "GetUserStates" API message, which sends no fields. It returns a cached
 * GetUserStatesResponse that maps state names to localized names.
 */
package com.tortebex.ocm.http.message;

import android.content.Context;

import com.tortebex.ocm.http.HttpOcApiMessage;
import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves available states
 */
public class GetUserStatesRequest extends HttpOcApiMessage {

    private GetUserStatesResponse response;

    public GetUserStatesRequest(Context context) {
        super("GetUserStates", context);
    }


    @Override
    public JSONObject addData(JSONObject resJobj) throws OcmException, JSONException {

        // There are no parameters, so the object is returned unchanged.
        return resJobj;
    }

    @Override
    public GetUserStatesResponse getResponse() {
        // The response is created on the first call and the same instance is returned afterwards.
        if (response == null) {
            response = new GetUserStatesResponse();
        }

        return response;
    }
}
