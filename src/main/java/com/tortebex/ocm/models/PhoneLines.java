/*
 * Parcelable wrapper around a list of PhoneLine objects, written and read element by element
 * through PhoneLine.CREATOR. Only setPhoneLines sorts, by phone number. Lists restored from a
 * parcel, or changed through the list returned by getPhoneLines, keep whatever order they have.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhoneLines implements Parcelable{

    public static final String EXTRA_NAME = "PhoneLines";

    private List<PhoneLine> phoneLines;

    public PhoneLines() {
        phoneLines = new ArrayList<>();
    }

    private PhoneLines(Parcel in){
        in.readTypedList(phoneLines = new ArrayList<>(), PhoneLine.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(phoneLines);
    }

    public static final Creator<PhoneLines> CREATOR = new Creator<PhoneLines>() {
        @Override
        public PhoneLines createFromParcel(Parcel in) {
            return new PhoneLines(in);
        }

        @Override
        public PhoneLines[] newArray(int size) {
            return new PhoneLines[size];
        }
    };

    public List<PhoneLine> getPhoneLines() {
        return phoneLines;
    }

    public void setPhoneLines(List<PhoneLine> phoneLines) {

        // Sorts the caller's own list in place using String.compareTo, so numbers compare
        // character by character: "10" comes before "9". A line whose phone number is null makes
        // this throw NullPointerException.
        Collections.sort(phoneLines, (first, second) -> first.getPhoneNumber().compareTo(second.getPhoneNumber()));

        this.phoneLines = phoneLines;
    }
}
