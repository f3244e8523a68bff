package com.tortebex.ocm.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads JSON values that the server may send as a number or as a numeric string.
 */
public class JsonUtil {

    public static long getJsonAsLong(JSONObject json, String name) throws JSONException {
        return json.getLong(name);
    }
}
