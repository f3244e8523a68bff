/*
 * Holds a list of Identification objects and carries it across an Android Parcel as a typed list.
 * A list passed to the setter is sorted by phone number before it is stored. A list read from a
 * Parcel keeps the order it was written in.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Identifications implements Parcelable {
    public static final String EXTRA_NAME = "Identifications";
    public static final Creator<Identifications> CREATOR = new Creator<Identifications>() {
        @Override
        public Identifications createFromParcel(Parcel in) {
            return new Identifications(in);
        }

        @Override
        public Identifications[] newArray(int size) {
            return new Identifications[size];
        }
    };

    private List<Identification> identifications;

    //private constructor used in createFromParcel(...) method
    private Identifications(Parcel in) {
        identifications = new ArrayList<>();
        in.readTypedList(identifications, Identification.CREATOR);
    }

    public Identifications() {
        identifications = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.identifications);
    }

    public List<Identification> getIdentifications() {
        return identifications;
    }

    public void setIdentifications(List<Identification> identifications) {
        // Sorts the caller's list in place by plain string comparison and then stores that same
        // list. Because the comparison is lexicographic, "10" comes before "9" and "+33" comes
        // before "06".
        Collections.sort(identifications, (i1, i2) -> i1.getPhoneNumber().compareTo(i2.getPhoneNumber()));
        this.identifications = identifications;
    }
}
