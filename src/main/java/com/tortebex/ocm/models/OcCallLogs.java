/*
 * Wraps a list of OcCallLog entries so the whole list travels as one Parcelable, with EXTRA_NAME
 * as its key string. The list goes out through writeTypedList and comes back through readTypedList
 * with OcCallLog.CREATOR, so each element uses OcCallLog's own field order.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OcCallLogs implements Parcelable{

    public static final String EXTRA_NAME = "OcCallLogs";

    private List<OcCallLog> ocCallLogs;

    public OcCallLogs() {
        ocCallLogs = new ArrayList<>();
    }

    private OcCallLogs(Parcel in){
        // The list is created inline because readTypedList fills the list it is handed. Restored
        // instances, like new ones, therefore start with a non-null list.
        in.readTypedList(ocCallLogs = new ArrayList<>(), OcCallLog.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(ocCallLogs);
    }

    public static final Creator<OcCallLogs> CREATOR = new Creator<OcCallLogs>() {
        @Override
        public OcCallLogs createFromParcel(Parcel in) {
            return new OcCallLogs(in);
        }

        @Override
        public OcCallLogs[] newArray(int size) {
            return new OcCallLogs[size];
        }
    };

    public List<OcCallLog> getOcCallLogs() {
        // Returns the live list, so additions or removals by the caller change this object.
        return ocCallLogs;
    }

    public void setOcCallLogs(List<OcCallLog> ocCallLogs) {
        this.ocCallLogs = ocCallLogs;
    }
}
