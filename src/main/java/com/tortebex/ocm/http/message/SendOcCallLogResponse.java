package com.tortebex.ocm.http.message;

import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONObject;

/**
 * Reply to a message whose success carries no payload; only the response code is read.
 */
public class SendOcCallLogResponse extends HttpOcApiMessageResponse {

    public SendOcCallLogResponse() {
    }

    /**
     * Success needs no payload; nothing in the data block is read.
     */
    @Override
    public void processResponseData(JSONObject dataJobj) throws OcmException {
    }
}
