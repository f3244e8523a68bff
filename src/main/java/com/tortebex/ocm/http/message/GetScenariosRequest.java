/*
 * Builds the "GetScenarios" API message, which sends no fields. It returns a cached
 * GetScenariosResponse that holds the parsed scenario list.
 */
package com.tortebex.ocm.http.message;

import android.content.Context;

import com.tortebex.ocm.http.HttpOcApiMessage;
import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves list of available scenarios.
 */
public class GetScenariosRequest extends HttpOcApiMessage {

    private GetScenariosResponse response;

    public GetScenariosRequest(Context context) {
        super("GetScenarios", context);

    }


    @Override
    public JSONObject addData(JSONObject resJobj) throws OcmException, JSONException {
        // There is nothing to add, so the object is returned as given.
        return resJobj;
    }

    @Override
    public GetScenariosResponse getResponse() {
        // The response is created on the first call and the same instance is returned afterwards.
        if (response == null) {
            response = new GetScenariosResponse();
        }

        return response;
    }
}
