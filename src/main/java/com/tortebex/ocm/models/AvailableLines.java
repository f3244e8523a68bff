/*
 * Bundles a PhoneLines, a QueueLines and an Identifications object so all three can travel
 * together through an Android Parcel. The Parcel constructor reads the three nested objects back
 * in the same order that writeToParcel writes them, each loaded with its own class's class loader.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AvailableLines implements Parcelable {
    public static final String EXTRA_NAME = "Identification";
    public static final Creator<AvailableLines> CREATOR = new Creator<AvailableLines>() {
        @Override
        public AvailableLines createFromParcel(Parcel in) {
            return new AvailableLines(in);
        }

        @Override
        public AvailableLines[] newArray(int size) {
            return new AvailableLines[size];
        }
    };

    private PhoneLines phoneLines;
    private QueueLines queueLines;
    private Identifications identifications;

    /**
     * The read order must match the three writes in writeToParcel. Swapping any two would feed one
     * type's data to another type's creator.
     */
    private AvailableLines(Parcel in) {
        this.phoneLines  = in.readParcelable(PhoneLines.class.getClassLoader());
        this.queueLines  = in.readParcelable(QueueLines.class.getClassLoader());
        this.identifications  = in.readParcelable(Identifications.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts a null field and readParcelable gives it back as null, so an
        // object built by the no-argument constructor survives a round trip.
        dest.writeParcelable(this.phoneLines, 0);
        dest.writeParcelable(this.queueLines, 0);
        dest.writeParcelable(this.identifications, 0);
    }

    /**
     * All three fields stay null here, and no setters exist, so every getter on such an instance
     * returns null.
     */
    public AvailableLines() {
    }

    public AvailableLines(PhoneLines phoneLines, QueueLines queuLines, Identifications identifications) {
        this.phoneLines = phoneLines;
        this.queueLines = queuLines;
        this.identifications = identifications;
    }

    public PhoneLines getPhoneLines() {
        return phoneLines;
    }

    public QueueLines getQueueLines() {
        return queueLines;
    }

    public Identifications getIdentifications() {
        return identifications;
    }
}
