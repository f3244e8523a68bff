/*
 * Holds the four strings of a call-creation request and moves them either across an Android Parcel
 * or to and from JSON. Outside code cannot call the constructor, so instances come from the nested
 * Builder, from parseFromJson (which uses the Builder) or from CREATOR. A key that is missing or
 * JSON null stays a null field, and toJsonString leaves null fields out, so a JSON round trip
 * keeps absent values absent.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortebex.ocm.util.OcmException;

import org.json.JSONException;
import org.json.JSONObject;

public class CallCreationRequest implements Parcelable {
    public static final String EXTRA_NAME = "CallCreationRequest";

    /**
     * These key constants are used by both parseFromJson and toJsonString. Renaming one changes
     * both the input that is accepted and the output that is produced.
     */
    public static final String JSON_SOURCENUMBER = "sourceNumber";
    public static final String JSON_DESTINATIONNUMBER = "destinationNumber";
    public static final String JSON_SOURCEAPPLICATIONID = "sourceApplicationId";
    public static final String JSON_ASSOCIATEDLINENUMBER = "associatedLineNumber";

    public static final Creator<CallCreationRequest> CREATOR = new Creator<CallCreationRequest>() {
        @Override
        public CallCreationRequest createFromParcel(Parcel in) {
            return new CallCreationRequest(in);
        }

        @Override
        public CallCreationRequest[] newArray(int size) {
            return new CallCreationRequest[size];
        }
    };

    private String sourceNumber;
    private String destinationNumber;
    private String sourceApplicationId;
    private String associatedLineNumber;

    /**
     * The four reads follow the order of the four writes in writeToParcel. readString returns null
     * for a string that was written as null.
     */
    private CallCreationRequest(Parcel in) {
        this.sourceNumber = in.readString();
        this.destinationNumber = in.readString();
        this.sourceApplicationId = in.readString();
        this.associatedLineNumber = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sourceNumber);
        dest.writeString(this.destinationNumber);
        dest.writeString(this.sourceApplicationId);
        dest.writeString(this.associatedLineNumber);
    }

    /**
     * With this constructor private, new instances come only from Builder or CREATOR.
     */
    private CallCreationRequest() {

    }

    public String getSourceNumber() {
        return sourceNumber;
    }

    public String getDestinationNumber() {
        return destinationNumber;
    }

    public String getSourceApplicationId() {
        return sourceApplicationId;
    }

    public String getAssociatedLineNumber() {
        return associatedLineNumber;
    }

    public void setSourceNumber(String sourceNumber) {
        this.sourceNumber = sourceNumber;
    }

    public void setDestinationNumber(String destinationNumber) {
        this.destinationNumber = destinationNumber;
    }

    public void setSourceApplicationId(String sourceApplicationId) {
        this.sourceApplicationId = sourceApplicationId;
    }

    public void setAssociatedLineNumber(String associatedLineNumber) {
        this.associatedLineNumber = associatedLineNumber;
    }

    /**
     * Each key is copied only when it is present and not JSON null, so missing fields stay null
     * rather than failing. getString turns a non-string value into its text, so
     * "destinationNumber": 42 becomes "42". Any JSONException is wrapped in an OcmException.
     */
    public static CallCreationRequest parseFromJson(JSONObject json)
            throws OcmException {
        Builder builder = new Builder();
        try {
            if (json.has(JSON_SOURCENUMBER)
                    && !json.isNull(JSON_SOURCENUMBER)) {
                builder.setSourceNumber(json.getString(JSON_SOURCENUMBER));
            }
            if (json.has(JSON_DESTINATIONNUMBER)
                    && !json.isNull(JSON_DESTINATIONNUMBER)) {
                builder.setDestinationNumber(json.getString(JSON_DESTINATIONNUMBER));
            }
            if (json.has(JSON_SOURCEAPPLICATIONID)
                    && !json.isNull(JSON_SOURCEAPPLICATIONID)) {
                builder.setSourceApplicationId(json.getString(JSON_SOURCEAPPLICATIONID));
            }
            if (json.has(JSON_ASSOCIATEDLINENUMBER)
                    && !json.isNull(JSON_ASSOCIATEDLINENUMBER)) {
                builder.setAssociatedLineNumber(json.getString(JSON_ASSOCIATEDLINENUMBER));
            }
        } catch (JSONException ex) {
            throw new OcmException("Cannot parse phoneLine from JSON.", ex);
        }
        return builder.build();
    }

    /**
     * Null fields are skipped, so a request with only sourceNumber set produces a single-key
     * object. The text is indented by two spaces, and any exception is rethrown as an
     * OcmException.
     */
    public String toJsonString() throws OcmException {
        JSONObject json = new JSONObject();
        try {
            if (sourceNumber != null) {
                json.put(JSON_SOURCENUMBER, sourceNumber);
            }
            if (destinationNumber != null) {
                json.put(JSON_DESTINATIONNUMBER, destinationNumber);
            }
            if (sourceApplicationId != null) {
                json.put(JSON_SOURCEAPPLICATIONID, sourceApplicationId);
            }
            if (associatedLineNumber != null) {
                json.put(JSON_ASSOCIATEDLINENUMBER, associatedLineNumber);
            }
            return json.toString(2);
        } catch (Exception e) {
            throw new OcmException("Cannot create json from user object.", e);
        }
    }

    /**
     * The Builder creates one request in its constructor, and every setter changes that same
     * object.
     */
    public static class Builder {
        private CallCreationRequest callCreationRequest;

        public Builder() {
            callCreationRequest = new CallCreationRequest();
        }

        public Builder setSourceNumber(String sourceNumber) {
            this.callCreationRequest.sourceNumber = sourceNumber;
            return this;
        }

        public Builder setDestinationNumber(String destinationNumber) {
            this.callCreationRequest.destinationNumber = destinationNumber;
            return this;
        }

        public Builder setSourceApplicationId(String sourceApplicationId) {
            this.callCreationRequest.sourceApplicationId = sourceApplicationId;
            return this;
        }

        public Builder setAssociatedLineNumber(String associatedLineNumber) {
            this.callCreationRequest.associatedLineNumber = associatedLineNumber;
            return this;
        }

        /**
         * Returns the object being built, not a copy. Calling a setter after build changes the
         * request that was already returned.
         */
        public CallCreationRequest build() {
            return this.callCreationRequest;
        }
    }
}
