/*
 * Parcelable wrapper around a list of QueueLine objects, built like the other list wrappers:
 * writeTypedList on the way out, readTypedList with QueueLine.CREATOR on the way in. Its
 * EXTRA_NAME string differs from the class name, so lookups must go through the constant.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class QueueLines implements Parcelable{

    public static final String EXTRA_NAME = "Identifications";

    private List<QueueLine> queueLines;

    public QueueLines() {
        queueLines = new ArrayList<>();
    }

    private QueueLines(Parcel in){
        // Creating the list here means a restored instance never holds a null list, matching the
        // no-argument constructor.
        in.readTypedList(queueLines = new ArrayList<>(), QueueLine.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(queueLines);
    }

    public static final Creator<QueueLines> CREATOR = new Creator<QueueLines>() {
        @Override
        public QueueLines createFromParcel(Parcel in) {
            return new QueueLines(in);
        }

        @Override
        public QueueLines[] newArray(int size) {
            return new QueueLines[size];
        }
    };

    public List<QueueLine> getQueueLines() {
        return queueLines;
    }

    public void setQueueLines(List<QueueLine> queueLines) {
        this.queueLines = queueLines;
    }
}
