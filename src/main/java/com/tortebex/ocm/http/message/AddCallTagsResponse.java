/*
 * Response to "AddCallTags": processResponseData takes the data object and reads nothing from it,
 * so it stores no state.
 */
package com.tortebex.ocm.http.message;

import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONObject;

public class AddCallTagsResponse extends HttpOcApiMessageResponse {


    public AddCallTagsResponse() {
    }

    @Override
    public void processResponseData(
            JSONObject dataJobj) throws OcmException {
    }

}
