/*
 * Represents a tag attached to a call as a name plus its full JSON payload. The name comes from
 * "tagName" when that key is present, and otherwise from "_class" with a fixed package prefix
 * removed. The tag crosses an Android Parcel as the name followed by the JSON text, and text that
 * fails to parse on the way back becomes an empty object.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CallTag implements Parcelable {

    /**
     * isTextTag compares tag names against this value.
     */
    public static String TEXT_TAG = "TextTag";
    public static String CALL_MISSED_ACKNOWLEDGED = "CallMissedAcknowledged";
    public static String DISTRIBUTION_PRIORITY = "DistributionPriority";

    public static final Creator<CallTag> CREATOR = new Creator<CallTag>() {
        @Override
        public CallTag createFromParcel(Parcel in) {
            return new CallTag(in);
        }

        @Override
        public CallTag[] newArray(int size) {
            return new CallTag[size];
        }
    };

    private final String tagName;

    private JSONObject data;

    /**
     * isNull is true both for a missing key and for JSON null, so "tagName": null falls through to
     * "_class". When neither key is usable, a JSONException is thrown. The given object is kept by
     * reference.
     */
    public CallTag(JSONObject data) throws JSONException{
        this.data = data;

        if (!data.isNull("tagName"))
            this.tagName = data.getString("tagName");
        else if (!data.isNull("_class"))
        {
            String name = data.getString("_class");

            // 35 is the length of this prefix. For example,
            // "com.tortebex.costra.optimcall.call.TextTag" becomes "TextTag", which matches
            // TEXT_TAG.
            if (name.startsWith("com.tortebex.costra.optimcall.call."))
                this.tagName = name.substring(35);
            else
                this.tagName = name;
        }
        else
            throw new JSONException("The call tag JSON does not contain either tagName or _class.");
    }

    /**
     * Reads the name and then the JSON text, in the same order that writeToParcel writes them.
     */
    private CallTag(Parcel in) {
        this.tagName = in.readString();

        try {
            // Unparseable text gives an empty payload instead of a failed read.
            this.data = new JSONObject(in.readString());
        }
        catch (JSONException e) {
            this.data = new JSONObject();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagName);
        try {
            // If serializing fails, "{}" is written instead, so the reading side still receives
            // valid JSON.
            dest.writeString(this.data.toString(0));
        }
        catch (JSONException e) {
            dest.writeString("{}");
        }
    }

    public static CallTag createTextTag(String text) throws JSONException {
        JSONObject data = new JSONObject();

        data.put("tagName", TEXT_TAG);
        data.put("text", text);

        return new CallTag(data);
    }

    public String getTagName() {
        return tagName;
    }

    public JSONObject getData() {
        return data;
    }

    public boolean isTextTag() {
        return this.tagName.equals(TEXT_TAG);
    }

    /**
     * Throws a JSONException when the payload has no "text" key, which is the case for tags not
     * made by createTextTag.
     */
    public String getTextTagText() throws JSONException {
        return this.data.getString("text");
    }
}
