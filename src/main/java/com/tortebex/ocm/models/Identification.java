/*
 * Holds a phone number and its title and carries both across Android Parcels; the parcel
 * constructor reads the two strings in the order writeToParcel writes them.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A number the user may call out as, with its title.
 */
public class Identification implements Parcelable {

    private String phoneNumber;
    private String title;

    public Identification() {
    }

    private Identification(Parcel in) {
        // Order matters: swapping these reads would put the title into phoneNumber.
        phoneNumber = in.readString();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumber);
        dest.writeString(title);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<Identification> CREATOR = new Creator<Identification>() {
        @Override
        public Identification createFromParcel(Parcel in) {
            return new Identification(in);
        }

        @Override
        public Identification[] newArray(int size) {
            return new Identification[size];
        }
    };

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
