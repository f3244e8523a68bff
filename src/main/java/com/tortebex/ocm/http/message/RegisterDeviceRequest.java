package com.tortebex.ocm.http.message;

import android.content.Context;

import com.tortebex.ocm.http.HttpOcApiMessage;
import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.CommonUtils;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the device with the PIN and its id (sent in the credentials), its push token and the
 * phone numbers the user registered.
 */
public class RegisterDeviceRequest extends HttpOcApiMessage {

    private final String token;
    private SendOcCallLogResponse response;

    public RegisterDeviceRequest(String token, Context context) {
        super("RegisterExternalDevice", context);
        this.token = token;
    }

    @Override
    public JSONObject addData(JSONObject resJobj) throws OcmException, JSONException {
        // The device id that every later message authenticates with is bound here; a new one is
        // made when the registration asks for it.
        resJobj.getJSONObject("credentials").put("deviceId", CommonUtils.readDeviceId(context));
        resJobj.put("gcmRegistrationToken", token);
        JSONArray phoneNumbers = new JSONArray();
        phoneNumbers.put(Preferences.getPreferenceAsStr(Preferences.PHONENUMBER_PREFERENCE, context));
        // The second SIM's number goes along only where the user entered one.
        String dualSimNumber = Preferences.getPreferenceAsStr(Preferences.DUAL_SIM_NUMBER_PREFERENCE, context);
        if (dualSimNumber != null && !dualSimNumber.isEmpty()) {
            phoneNumbers.put(dualSimNumber);
        }
        resJobj.put("phoneNumbers", phoneNumbers);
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
