/*
 * Holds a user's login, state code, state name and the states offered, and carries all four across
 * Android Parcels. The parcel constructor reads three strings, then a typed list of UserStatus, in
 * the order writeToParcel writes them. SetUserStateRequest sends the login and the state code.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A user on the server with the presence state set and the states that can be chosen.
 */
public class User implements Parcelable {

    private String login;
    private String status;
    private String statusName;
    private List<UserStatus> availableStatuses;

    public User() {
    }

    /**
     * Field order must match writeToParcel.
     */
    private User(Parcel in) {
        login = in.readString();
        status = in.readString();
        statusName = in.readString();
        // createTypedArrayList builds a new list through UserStatus.CREATOR; a list written as
        // null comes back null.
        availableStatuses = in.createTypedArrayList(UserStatus.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(login);
        dest.writeString(status);
        dest.writeString(statusName);
        dest.writeTypedList(availableStatuses);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * The state code that SetUserStateRequest sends under the state key.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public List<UserStatus> getAvailableStatuses() {
        // Returns the held list, not a copy.
        return availableStatuses;
    }

    public void setAvailableStatuses(List<UserStatus> availableStatuses) {
        this.availableStatuses = availableStatuses;
    }
}
