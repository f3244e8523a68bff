/*
 * Wraps a list of User objects so the whole list travels as one Parcelable. The list is written
 * with writeTypedList and rebuilt item by item through User.CREATOR.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Users implements Parcelable {

    private List<User> users;

    public Users() {
        users = new ArrayList<>();
    }

    private Users(Parcel in) {
        // readTypedList fills an existing list rather than returning one, so a fresh ArrayList is
        // assigned to users before reading.
        in.readTypedList(users = new ArrayList<>(), User.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(users);
    }

    public static final Creator<Users> CREATOR = new Creator<Users>() {
        @Override
        public Users createFromParcel(Parcel in) {
            return new Users(in);
        }

        @Override
        public Users[] newArray(int size) {
            return new Users[size];
        }
    };

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
