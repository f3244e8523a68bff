/*
 * Builds the SetUserState body from a User: its login and the state to set, with a reply that
 * reads no data.
 */
package com.tortebex.ocm.http.message;

import android.content.Context;

import com.tortebex.ocm.http.HttpOcApiMessage;
import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.models.User;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the presence state of a user.
 */
public class SetUserStateRequest extends HttpOcApiMessage {

    private final User user;
    private SendOcCallLogResponse response;

    public SetUserStateRequest(User user, Context context) {
        super("SetUserState", context);
        this.user = user;
    }

    @Override
    public JSONObject addData(JSONObject resJobj) throws OcmException, JSONException {
        resJobj.put("login", user.getLogin());
        // getStatus is sent, not statusName; the available statuses list is not sent. The user
        // must be non-null, or these calls throw.
        resJobj.put("state", user.getStatus());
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
