/*
 * Holds a scenario's id, name and behavior description with getters and setters. It carries the
 * three strings across Android Parcels in the fixed order id, name, behaviorDump.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A call handling scenario that a line can run; behaviorDump is the server's description of it.
 */
public class Scenario implements Parcelable {

    private String id;
    private String name;
    private String behaviorDump;

    public Scenario() {
    }

    private Scenario(Parcel in) {
        // Reads mirror writeToParcel's order; a field added to one must be added at the same place
        // in the other.
        id = in.readString();
        name = in.readString();
        behaviorDump = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(behaviorDump);
    }

    /**
     * The static CREATOR that Parcelable needs; Scenarios passes it to read its typed list.
     */
    public static final Creator<Scenario> CREATOR = new Creator<Scenario>() {
        @Override
        public Scenario createFromParcel(Parcel in) {
            return new Scenario(in);
        }

        @Override
        public Scenario[] newArray(int size) {
            return new Scenario[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBehaviorDump() {
        return behaviorDump;
    }

    public void setBehaviorDump(String behaviorDump) {
        this.behaviorDump = behaviorDump;
    }
}
