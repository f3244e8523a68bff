/*
 * Builds the "GetUsers" API message, which sends no fields. Its cached response is built with the
 * userName value that this request holds.
 */
package com.tortebex.ocm.http.message;

import android.content.Context;

import com.tortebex.ocm.http.HttpOcApiMessage;
import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUsersRequest extends HttpOcApiMessage {

    private GetUsersResponse response;

    public GetUsersRequest(Context context) {
        super("GetUsers", context);
    }

    @Override
    public JSONObject addData(JSONObject resJobj) throws OcmException, JSONException {
        return resJobj;
    }

    @Override
    public GetUsersResponse getResponse() {
        if (response == null) {
            // userName is not declared in this class, so it comes from the parent message class.
            // It is captured when the response is first created, so later changes to it never
            // reach the cached response.
            response = new GetUsersResponse(userName);
        }

        return response;
    }
}
