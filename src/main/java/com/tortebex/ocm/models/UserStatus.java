/*
 * Holds one user status as two strings and passes them between Android components as a Parcelable.
 * writeToParcel writes name, then localizedName, and CREATOR hands the parcel to the private
 * constructor, which reads them back in that same order.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One presence state of a user: the server's name and its localized text.
 */
public class UserStatus implements Parcelable {

    private String name;
    private String localizedName;

    public UserStatus() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Swapping either side would exchange
     * name and localizedName on the receiving end.
     */
    private UserStatus(Parcel in) {
        name = in.readString();
        localizedName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(localizedName);
    }

    public static final Creator<UserStatus> CREATOR = new Creator<UserStatus>() {
        @Override
        public UserStatus createFromParcel(Parcel in) {
            return new UserStatus(in);
        }

        @Override
        public UserStatus[] newArray(int size) {
            return new UserStatus[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }
}
