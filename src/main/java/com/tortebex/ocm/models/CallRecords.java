/*
 * Holds an ordered list of CallRecord objects. The list can be filled from a JSON array through
 * the nested Builder, and it is carried across an Android Parcel as a typed list. Instances come
 * from the Builder, parseFromJson or CREATOR, because both constructors are private.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortebex.ocm.util.OcmException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallRecords implements Parcelable {

    public static final String EXTRA_NAME = "CallRecords";

    public static final Creator<CallRecords> CREATOR = new Creator<CallRecords>() {
        @Override
        public CallRecords createFromParcel(Parcel in) {
            return new CallRecords(in);
        }

        @Override
        public CallRecords[] newArray(int size) {
            return new CallRecords[size];
        }
    };

    private List<CallRecord> callRecords;

    private CallRecords() {
        callRecords = new ArrayList<>();
    }

    /**
     * readTypedList rebuilds each element with CallRecord.CREATOR, which matches the
     * writeTypedList call in writeToParcel.
     */
    private CallRecords(Parcel in) {
        callRecords = new ArrayList<>();
        in.readTypedList(callRecords, CallRecord.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.callRecords);
    }

    public List<CallRecord> getCallRecords() {
        return callRecords;
    }

    /**
     * Array order is kept, and an empty array gives an empty list. If an element is not an object,
     * or a record fails to parse, the whole call throws and no partial list is returned.
     */
    public static CallRecords parseFromJson(JSONArray json)
            throws OcmException {
        Builder builder = new Builder();
        try {
            for (int i = 0; i < json.length(); i++) {
                JSONObject callRecord = json.getJSONObject(i);
                // Reassigning builder changes nothing, because addCallRecord returns the same
                // builder.
                builder = builder.addCallRecord(CallRecord.parseFromJson(callRecord));
            }
        } catch (Exception ex) {
            throw new OcmException("Cannot parse callRecords from json.", ex);
        }
        return builder.build();
    }

    public static class Builder {
        private CallRecords callRecords;

        public Builder() {
            callRecords = new CallRecords();
        }

        /**
         * Stores the given list itself, so later add calls on the builder change the caller's list
         * as well.
         */
        public Builder setCallRecordList(List<CallRecord> callRecordList) {
            this.callRecords.callRecords = callRecordList;
            return this;
        }

        /**
         * The null check is needed because setCallRecordList may have stored null.
         */
        public Builder addCallRecordList(List<CallRecord> callRecordList) {
            if (this.callRecords.callRecords == null)
                this.callRecords.callRecords = new ArrayList<CallRecord>();
            this.callRecords.callRecords.addAll(callRecordList);
            return this;
        }

        public Builder addCallRecord(CallRecord callRecord) {
            if (this.callRecords.callRecords == null)
                this.callRecords.callRecords = new ArrayList<CallRecord>();
            this.callRecords.callRecords.add(callRecord);
            return this;
        }

        /**
         * Returns the instance being built, not a copy.
         */
        public CallRecords build() {
            return this.callRecords;
        }
    }
}
