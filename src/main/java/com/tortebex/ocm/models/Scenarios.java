/*
 * Wraps a list of Scenario objects so the whole list can go through one Parcel. The list is
 * written with writeTypedList and read back through Scenario.CREATOR.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Scenarios implements Parcelable {

    private List<Scenario> scenarios;

    public Scenarios() {
        scenarios = new ArrayList<>();
    }

    private Scenarios(Parcel in) {
        // Assigns a new list first, then fills it with each scenario read from the parcel.
        in.readTypedList(scenarios = new ArrayList<>(), Scenario.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(scenarios);
    }

    public static final Creator<Scenarios> CREATOR = new Creator<Scenarios>() {
        @Override
        public Scenarios createFromParcel(Parcel in) {
            return new Scenarios(in);
        }

        @Override
        public Scenarios[] newArray(int size) {
            return new Scenarios[size];
        }
    };

    public List<Scenario> getScenarios() {
        // Returns the held list itself, so changes to it show in this object.
        return scenarios;
    }

    public void setScenarios(List<Scenario> scenarios) {
        this.scenarios = scenarios;
    }
}
