package com.tortebex.ocm.http;

import android.content.Context;

import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.CommonUtils;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract class for generating CMA server messages
 */
public abstract class HttpOcApiMessage {

    // Message name, it will be used by CMA server to identify which message we want to send
    private String messageName;

    // Registration PIN read from the preferences
    protected String registrationPin;
    // User name for which user want to send data to the CMA server
    protected String userName;

    protected Context context;

    public HttpOcApiMessage(String messageName, Context context) {
        this.messageName = messageName;
        this.context = context;
    }

    /**
     * Rebuilt on each call and indented by two spaces, so preferences are read again every time.
     */
    public String getMessage() throws OcmException {
        try {
            return getMessageAsJson().toString(2);
        } catch (JSONException e) {
            throw new OcmException("Cannot get message as String.", e);
        }
    }

    /**
     * Masking works on a freshly built object, so the message actually sent still carries the real
     * PIN and token.
     */
    public String getMessageWithoutPin() throws OcmException {
        String messageWithoutPin;
        try {
            JSONObject jsonMessage = getMessageAsJson();
            if(jsonMessage.has("gcmRegistrationToken")){
                jsonMessage.put("gcmRegistrationToken", "*****");
            }
            // Throws JSONException if a subclass's addData removed "credentials"; it is wrapped as
            // OcmException.
            JSONObject subObjectCredentials = jsonMessage.getJSONObject("credentials");
            if(subObjectCredentials.has("registrationPin")){
                subObjectCredentials.put("registrationPin", "*****");
            }
            jsonMessage.put("credentials", subObjectCredentials);
            messageWithoutPin = jsonMessage.toString(2);
        } catch (JSONException e) {
            throw new OcmException("Cannot get JSON message without api key as String.", e);
        }
        return messageWithoutPin;
    }

    /**
     * Generates basic JSON message, called from {@code HttpOcApiClient.sendMessage(HttpOcApiMessage, Context)}
     * Message specific data is added by subclasses (Register message, CallEnded and etc.) in {@link #addData(JSONObject)}.
     *
     * @return The entire message as a JSONObject
     */
    public JSONObject getMessageAsJson() throws OcmException {
        // Every message has "name" and "credentials"; addData then gets this object and its return
        // value becomes the message.
        JSONObject message = new JSONObject();
        try {
            message.put("name", messageName);

            // Overwritten on every build, even for messages that do not include the PIN.
            registrationPin = Preferences.getPreferenceAsStr("pin_preference", context);

            JSONObject subObjectCredentials = new JSONObject();

            // Only RegisterExternalDevice carries the PIN; every other message identifies the
            // device by deviceId instead.
            if (messageName.equals("RegisterExternalDevice")) {
                subObjectCredentials.put("registrationPin", registrationPin);
            } else {
                String deviceId = CommonUtils.readDeviceId(context);
                subObjectCredentials.put("deviceId", deviceId);
            }

            // UpdateExternalDevice is the only message sent without a tenant.
            if (!messageName.equals("UpdateExternalDevice")) {
                String tenant = Preferences.getPreferenceAsStr("server_preference", context);
                subObjectCredentials.put("tenant", tenant);
            }

            message.put("credentials", subObjectCredentials);

            // User defined members are held in a separate method so that it is easier to override by subclasses
            message = addData(message);

        } catch (Exception e) {
            // Everything thrown while building, including a subclass's OcmException, is wrapped in
            // a new OcmException.
            throw new OcmException("Cannot create JSON message.", e);
        }
        return message;
    }

    /**
     * Add data specific to different message types, needs to be overridden by all subclasses of HttpOcApiMessage
     *
     * @param json The JSONObject previously created in getMessageAsJson()
     * @return A JSONObject with the final message format
     */
    public abstract JSONObject addData(JSONObject json) throws OcmException, JSONException;

    /**
     * Returns the HttpOcApiMessageResponse object for this HttpOcApiMessage so we know how to handle the response
     *
     * @return Corresponding response object
     */
    public abstract HttpOcApiMessageResponse getResponse();

}
