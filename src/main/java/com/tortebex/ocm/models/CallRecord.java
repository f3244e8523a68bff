/*
 * Describes one call as seven string fields, including the result, the direction, the phone line
 * and the remote end. The fields can be carried across an Android Parcel or converted to and from
 * JSON. Instances come from the nested Builder, from parseFromJson or from CREATOR, because the
 * constructor is private. toJsonString delegates to toJsonObject, and CallRecordWithTenant uses
 * toJsonObject to nest a record inside a larger JSON document. Null fields are left out of the
 * JSON output, and missing or JSON-null keys become null fields when parsing.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortebex.ocm.util.OcmException;

import org.json.JSONException;
import org.json.JSONObject;

public class CallRecord implements Parcelable {

    /**
     * These are the expected callResult values. Nothing in this class checks a parsed or set value
     * against them.
     */
    public static final String CALL_RESULT_CONNECTED = "connected";
    public static final String CALL_RESULT_MISSED = "missed";
    public static final String CALL_RESULT_FAILED = "failed";

    /**
     * These are the expected direction values, and like the call results they are not enforced by
     * the setters or by the parser.
     */
    public static final String DIRECTION_OUTGOING = "outgoing";
    public static final String DIRECTION_INCOMING = "incoming";

    public static final String EXTRA_NAME = "CallRecord";

    /**
     * JSON_CONNECTED and CALL_RESULT_CONNECTED hold the same text, but the first is a key and the
     * second is a value of the callResult key.
     */
    public static final String JSON_CALLRESULT = "callResult";
    public static final String JSON_CONNECTED = "connected";
    public static final String JSON_DIRECTION = "direction";
    public static final String JSON_ENDED = "ended";
    public static final String JSON_PHONELINE = "phoneLine";
    public static final String JSON_REMOTEEND = "remoteEnd";
    public static final String JSON_STARTED = "started";

    public static final Creator<CallRecord> CREATOR = new Creator<CallRecord>() {
        @Override
        public CallRecord createFromParcel(Parcel in) {
            return new CallRecord(in);
        }

        @Override
        public CallRecord[] newArray(int size) {
            return new CallRecord[size];
        }
    };

    private String callResult;
    private String connected;
    private String direction;
    private String ended;
    private String phoneLine;
    private String remoteEnd;
    private String started;

    /**
     * The seven reads must stay in the same order as the seven writes in writeToParcel. Adding a
     * field means changing both methods together.
     */
    private CallRecord(Parcel in) {
        this.callResult = in.readString();
        this.connected = in.readString();
        this.direction = in.readString();
        this.ended = in.readString();
        this.phoneLine = in.readString();
        this.remoteEnd = in.readString();
        this.started = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.callResult);
        dest.writeString(this.connected);
        dest.writeString(this.direction);
        dest.writeString(this.ended);
        dest.writeString(this.phoneLine);
        dest.writeString(this.remoteEnd);
        dest.writeString(this.started);
    }

    /**
     * Private, so records are created only by Builder or CREATOR.
     */
    private CallRecord() {
    }

    public String getCallResult() {
        return callResult;
    }

    public void setCallResult(String callResult) {
        this.callResult = callResult;
    }

    public String getConnected() {
        return connected;
    }

    public void setConnected(String connected) {
        this.connected = connected;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getEnded() {
        return ended;
    }

    public void setEnded(String ended) {
        this.ended = ended;
    }

    public String getPhoneLine() {
        return phoneLine;
    }

    public void setPhoneLine(String phoneLine) {
        this.phoneLine = phoneLine;
    }

    public String getRemoteEnd() {
        return remoteEnd;
    }

    public void setRemoteEnd(String remoteEnd) {
        this.remoteEnd = remoteEnd;
    }

    public String getStarted() {
        return started;
    }

    public void setStarted(String started) {
        this.started = started;
    }

    /**
     * The Builder fills a single CallRecord, and build hands back that same instance without
     * copying it.
     */
    public static class Builder {
        private CallRecord callRecord;

        public Builder() {
            callRecord = new CallRecord();
        }

        public Builder setCallResult(String callResult) {
            this.callRecord.callResult = callResult;
            return this;
        }

        public Builder setConnected(String connected) {
            this.callRecord.connected = connected;
            return this;
        }

        public Builder setDirection(String direction) {
            this.callRecord.direction = direction;
            return this;
        }

        public Builder setEnded(String ended) {
            this.callRecord.ended = ended;
            return this;
        }

        public Builder setPhoneLine(String phoneLine) {
            this.callRecord.phoneLine = phoneLine;
            return this;
        }

        public Builder setRemoteEnd(String remoteEnd) {
            this.callRecord.remoteEnd = remoteEnd;
            return this;
        }

        public Builder setStarted(String started) {
            this.callRecord.started = started;
            return this;
        }

        public CallRecord build() {
            return this.callRecord;
        }
    }

    /**
     * A key is copied only when it is present and not JSON null, and getString turns non-string
     * values into text. For example, "connected": 5 is stored as "5". A JSONException is wrapped
     * in an OcmException.
     */
    public static CallRecord parseFromJson(JSONObject json)
            throws OcmException {
        Builder builder = new Builder();
        try {
            if (json.has(JSON_CALLRESULT)
                    && !json.isNull(JSON_CALLRESULT)) {
                builder.setCallResult(json.getString(JSON_CALLRESULT));
            }
            if (json.has(JSON_CONNECTED)
                    && !json.isNull(JSON_CONNECTED)) {
                builder.setConnected(json.getString(JSON_CONNECTED));
            }
            if (json.has(JSON_DIRECTION)
                    && !json.isNull(JSON_DIRECTION)) {
                builder.setDirection(json.getString(JSON_DIRECTION));
            }
            if (json.has(JSON_ENDED)
                    && !json.isNull(JSON_ENDED)) {
                builder.setEnded(json.getString(JSON_ENDED));
            }
            if (json.has(JSON_PHONELINE)
                    && !json.isNull(JSON_PHONELINE)) {
                builder.setPhoneLine(json.getString(JSON_PHONELINE));
            }
            if (json.has(JSON_REMOTEEND)
                    && !json.isNull(JSON_REMOTEEND)) {
                builder.setRemoteEnd(json.getString(JSON_REMOTEEND));
            }
            if (json.has(JSON_STARTED)
                    && !json.isNull(JSON_STARTED)) {
                builder.setStarted(json.getString(JSON_STARTED));
            }
        } catch (JSONException ex) {
            throw new OcmException("Cannot parse callRecord from JSON.", ex);
        }
        return builder.build();
    }

    /**
     * Formats the object from toJsonObject with an indent of two spaces. An OcmException thrown by
     * toJsonObject is caught here too and wrapped in a new one.
     */
    public String toJsonString() throws OcmException {
        try {
            return toJsonObject().toString(2);
        } catch (Exception e) {
            throw new OcmException("Cannot create json from callRecord object.", e);
        }
    }

    /**
     * Returns a JSONObject rather than text so that callers can embed it in other JSON. A record
     * whose fields are all null produces an empty object.
     */
    public JSONObject toJsonObject() throws OcmException {
        JSONObject json = new JSONObject();
        try {
            if (callResult != null) {
                json.put(JSON_CALLRESULT, callResult);
            }
            if (connected != null) {
                json.put(JSON_CONNECTED, connected);
            }
            if (direction != null) {
                json.put(JSON_DIRECTION, direction);
            }
            if (ended != null) {
                json.put(JSON_ENDED, ended);
            }
            if (phoneLine != null) {
                json.put(JSON_PHONELINE, phoneLine);
            }
            if (remoteEnd != null) {
                json.put(JSON_REMOTEEND, remoteEnd);
            }
            if (started != null) {
                json.put(JSON_STARTED, started);
            }
            return json;
        } catch (Exception e) {
            throw new OcmException("Cannot create json from callRecord object.", e);
        }
    }
}
