/*
 * Builds the "GetAvailableLines" API message, which carries no fields of its own. It returns a
 * GetAvailableLinesResponse that parses lines, queue lines and identifications.
 */
package com.tortebex.ocm.http.message;

import android.content.Context;

import com.tortebex.ocm.http.HttpOcApiMessage;
import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves available lines & identifications
 */
public class GetAvailableLinesRequest extends HttpOcApiMessage {

    private GetAvailableLinesResponse response;

    public GetAvailableLinesRequest(Context context) {
        super("GetAvailableLines", context);
    }


    @Override
    public JSONObject addData(JSONObject resJobj) throws OcmException, JSONException {

        // There are no parameters, so the object passed in is returned unchanged.
        return resJobj;
    }

    @Override
    public GetAvailableLinesResponse getResponse() {
        // The response is created once and the same instance is returned on every later call.
        if (response == null) {
            response = new GetAvailableLinesResponse();
        }

        return response;
    }
}
