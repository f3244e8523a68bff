/*
 * Holds one call-log entry as plain fields and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the eleven values in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two lists must
 * change together. The date and the duration are each kept both as a string and as a Long. Nothing
 * in the class derives one form from the other, so callers must set both forms.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

public class OcCallLog implements Parcelable {

    private String callId;
    private String date;
    /**
     * Starts at 0 rather than null because writeToParcel unboxes it for writeLong. A null passed
     * to setDateLong would make that call throw NullPointerException.
     */
    private Long dateLong = 0L;
    private String duration;
    /**
     * Same rule as dateLong: it must stay non-null for writeToParcel to unbox it.
     */
    private Long durationLong = 0L;
    private String callerNumber;
    private String callerName;
    private String calleeNumber;
    private String calleeName;
    private String connectedNumber;
    private String connectedName;

    public OcCallLog() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two reads, or reading a string
     * where a long was written, would shift every later field.
     */
    private OcCallLog(Parcel in){
        callId = in.readString();
        date = in.readString();
        dateLong = in.readLong();
        duration = in.readString();
        durationLong = in.readLong();
        callerNumber = in.readString();
        callerName = in.readString();
        calleeNumber = in.readString();
        calleeName = in.readString();
        connectedNumber = in.readString();
        connectedName = in.readString();
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(date);
        dest.writeLong(dateLong);
        dest.writeString(duration);
        dest.writeLong(durationLong);
        dest.writeString(callerNumber);
        dest.writeString(callerName);
        dest.writeString(calleeNumber);
        dest.writeString(calleeName);
        dest.writeString(connectedNumber);
        dest.writeString(connectedName);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<OcCallLog> CREATOR = new Creator<OcCallLog>() {
        @Override
        public OcCallLog createFromParcel(Parcel in) {
            return new OcCallLog(in);
        }

        @Override
        public OcCallLog[] newArray(int size) {
            return new OcCallLog[size];
        }
    };

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Long getDateLong() { return dateLong; }

    public void setDateLong(Long dateLong) {
        this.dateLong = dateLong;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Long getDurationLong() { return durationLong; }

    public void setDurationLong(Long durationLong) { this.durationLong = durationLong; }

    public String getCallerNumber() {
        return callerNumber;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getCalleeNumber() {
        return calleeNumber;
    }

    public void setCalleeNumber(String calleeNumber) {
        this.calleeNumber = calleeNumber;
    }

    public String getCalleeName() {
        return calleeName;
    }

    public void setCalleeName(String calleeName) {
        this.calleeName = calleeName;
    }

    public String getConnectedNumber() {
        return connectedNumber;
    }

    public void setConnectedNumber(String connectedNumber) {
        this.connectedNumber = connectedNumber;
    }

    public String getConnectedName() {
        return connectedName;
    }

    public void setConnectedName(String connectedName) {
        this.connectedName = connectedName;
    }
}
