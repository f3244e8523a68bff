/*
 * Keeps two lists of CallTag: the tags on a call and the tags listed for removal. Both lists cross
 * an Android Parcel as typed lists in a fixed order.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CallTags implements Parcelable {

    public static final String EXTRA_NAME = "CallTags";

    public static final Creator<CallTags> CREATOR = new Creator<CallTags>() {
        @Override
        public CallTags createFromParcel(Parcel in) {
            return new CallTags(in);
        }

        @Override
        public CallTags[] newArray(int size) {
            return new CallTags[size];
        }
    };

    private List<CallTag> callTags;
    private List<CallTag> toRemove;

    public CallTags() {
        this.callTags = new ArrayList<>();
        this.toRemove = new ArrayList<>();
    }

    /**
     * The two reads must match the order of the writes in writeToParcel. Otherwise the current
     * tags and the tags to remove would be swapped.
     */
    private CallTags(Parcel in) {
        this.callTags = new ArrayList<>();
        this.toRemove = new ArrayList<>();

        in.readTypedList(this.callTags, CallTag.CREATOR);
        in.readTypedList(this.toRemove, CallTag.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.callTags);
        dest.writeTypedList(this.toRemove);
    }

    public List<CallTag> getCallTags() {
        return callTags;
    }

    /**
     * Both setters store the list as given, not a copy.
     */
    public void setCallTags(List<CallTag> callTags) {
        this.callTags = callTags;
    }

    public List<CallTag> getToRemove() {
        return toRemove;
    }

    public void setToRemove(List<CallTag> toRemove) {
        this.toRemove = toRemove;
    }
}
