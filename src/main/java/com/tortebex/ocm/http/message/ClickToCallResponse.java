/*
 * Response to "CallDial" whose processResponseData reads nothing from the returned data.
 */
package com.tortebex.ocm.http.message;

import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONObject;

public class ClickToCallResponse extends HttpOcApiMessageResponse {


    public ClickToCallResponse() {
    }

    @Override
    public void processResponseData(JSONObject dataJobj) throws OcmException {
    }

}
