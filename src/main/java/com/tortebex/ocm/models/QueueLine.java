/*
 * Holds a queue line's name and the user's availability in it, and carries both across Android
 * Parcels.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A queue line and whether the user is available in it.
 */
public class QueueLine implements Parcelable {

    private String line;
    private boolean available;

    public QueueLine() {
    }

    private QueueLine(Parcel in) {
        line = in.readString();
        // Must come after the string, matching the write order.
        available = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(line);
        // The flag goes as one byte: true writes 1 and false writes 0, and the parcel constructor
        // takes any nonzero byte as true.
        dest.writeByte((byte) (available ? 1 : 0));
    }

    public static final Creator<QueueLine> CREATOR = new Creator<QueueLine>() {
        @Override
        public QueueLine createFromParcel(Parcel in) {
            return new QueueLine(in);
        }

        @Override
        public QueueLine[] newArray(int size) {
            return new QueueLine[size];
        }
    };

    public void setLine(String line) {
        this.line = line;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
