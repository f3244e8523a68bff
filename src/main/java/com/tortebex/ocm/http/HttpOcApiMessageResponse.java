package com.tortebex.ocm.http;

import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Abstract class responsible for processing response data from CMA server
 */
public abstract class HttpOcApiMessageResponse {
    private static final String LOG_TAG = HttpOcApiMessageResponse.class.getSimpleName();

    /**
     * Holds the last processed code. It may be one of the negative client codes instead of an HTTP
     * status.
     */
    private int responseCode;
    private String responseBody;
    private String errorReason;
    private String errorName;
    private JSONObject responseBodyJson;

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public String getErrorName() {
        return errorName;
    }

    /**
     * errorReason and errorName are never reset, so values from an earlier call on the same object
     * remain.
     */
    public void processResponse(int responseCode, String responseBody) throws OcmException {
        this.responseCode = responseCode;
        this.responseBody = responseBody;
        // processResponseData runs only for 200 with a non-empty body, and that body must be JSON
        // or an OcmException is thrown. A 200 with an empty body falls to the error branch, and
        // its parse failure is ignored.
        if (responseCode == HttpURLConnection.HTTP_OK && responseBody != null && !responseBody.isEmpty()) {
            OcmLog.i(LOG_TAG, "Response code %d: %s", responseCode, responseBody);
            try {
                responseBodyJson = new JSONObject(responseBody);
                processResponseData(responseBodyJson);
            } catch (JSONException e) {
                throw new OcmException("Cannot parse response body to JSON.", e);
            }
        } else if (responseBody != null) {
            OcmLog.e(LOG_TAG, "Error response code %d: %s", responseCode, responseBody);
            try {
                // Best effort: error bodies that are not JSON, including the client's own error
                // texts, leave errorReason and errorName unchanged.
                JSONObject jsonObject = new JSONObject(responseBody);
                if (jsonObject.has("reason")) {
                    errorReason = (String) jsonObject.get("reason");
                }
                if (jsonObject.has("name")) {
                    errorName = (String) jsonObject.get("name");
                }
            } catch (JSONException | ClassCastException e) {
                // There are no further reasons to interrupt here. The response was not parsable json.
                // e.g. "Conection refused", or what any proxy has as an error message, but not the CMA...
            }
        }
    }

    @Override
    public String toString() {
        String dsc = "";
        dsc += "Response Code: " + responseCode + "\n";
        dsc += responseBody;
        return dsc;
    }

    /**
     * Process specific response data by subclasses based on the API
     *
     * @param json The response JSONObject to parse
     */
    public abstract void processResponseData(JSONObject json) throws OcmException;
}
