/*
 * Represents one row of possible_audio_records_log, a start time and end time tied to a call id,
 * with static methods that read, insert, change and delete those rows. Every static method builds
 * a new DbHelper from the given Context, opens a writable database, runs one statement and closes
 * it, so no connection is shared between calls. Single updates and deletes match rows by _id,
 * while bulk deletes match by callid or startdate.
 */
package com.tortebex.ocm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tortebex.ocm.util.OcmLog;

import java.util.ArrayList;
import java.util.List;

public class PossibleAudioRecordDbModel {
    private static final String LOG_TAG = PossibleAudioRecordDbModel.class.getSimpleName();

    /**
     * Stays null for objects made with the three-argument constructor; add does not set it, so
     * only objects from getAll carry the row's _id.
     */
    private Integer id;
    private Long startDate;
    private Long endDate;
    private String callId;

    /**
     * Used when reading back a stored row; chains to the other constructor and then sets the id.
     */
    public PossibleAudioRecordDbModel(Integer id, Long startDate, Long endDate, String callId) {
        this(startDate, endDate, callId);
        this.id = id;
    }

    public PossibleAudioRecordDbModel(Long startDate, Long endDate, String callId) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.callId = callId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    /**
     * Returns an empty list when the table has no rows, since moveToFirst is then false. Values
     * are read by column index in CREATE TABLE order, so index 0 is _id and index 3 is callid.
     */
    public static List<PossibleAudioRecordDbModel> getAll(Context context) {
        List<PossibleAudioRecordDbModel> recordsList = new ArrayList<PossibleAudioRecordDbModel>();

        // Ascending startdate puts the earliest record first in the returned list.
        String query = "SELECT  * FROM possible_audio_records_log ORDER BY startdate ASC";

        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Integer id = cursor.getInt(0);
                Long startDate = cursor.getLong(1);
                Long endDate = cursor.getLong(2);
                String callId = cursor.getString(3);

                PossibleAudioRecordDbModel record = new PossibleAudioRecordDbModel(id, startDate, endDate, callId);
                recordsList.add(record);
            } while (cursor.moveToNext());
        }

        db.close();
        cursor.close();

        return recordsList;
    }

    /**
     * The database assigns _id on insert; the returned row id is discarded, so record.getId()
     * keeps whatever value it had. A null start date or end date is stored as NULL.
     */
    public static void add(PossibleAudioRecordDbModel record, Context context) {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("startdate", record.getStartDate());
        values.put("enddate", record.getEndDate());
        values.put("callid", record.getCallId());

        db.insert("possible_audio_records_log", null, values);
        db.close();
    }

    public static void update(PossibleAudioRecordDbModel record, Context context) {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("startdate", record.getStartDate());
        values.put("enddate", record.getEndDate());
        values.put("callid", record.getCallId());

        // If getId() is null, String.valueOf yields the text "null", no row matches and the error
        // below is logged.
        String selection = "_id LIKE ?";
        String[] selectionArgs = { String.valueOf(record.getId()) };

        int count = db.update(
                "possible_audio_records_log",
                values,
                selection,
                selectionArgs);

        // A zero count is only logged; the caller gets no signal that nothing changed.
        if (count < 1) {
           OcmLog.e(LOG_TAG, "Database was not updated.");
        }

        db.close();
    }

    public static void delete(PossibleAudioRecordDbModel record, Context context) {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("possible_audio_records_log", "_id = ?", new String[]{String.valueOf(record.getId())});
        db.close();
    }

    /**
     * Removes every row with this callid, not just one; zero matches is not treated as an error.
     */
    public static void delete(String callId, Context context) {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("possible_audio_records_log", "callid = ?", new String[]{callId});
        db.close();
    }

    /**
     * Deletes rows whose startdate is strictly below the argument: with 1000, a row at 999 is
     * removed and a row at 1000 stays. The bound text is compared as a number because the column
     * has INTEGER affinity.
     */
    public static void deleteOlderRecords(Long aboveStartDate, Context context) {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("possible_audio_records_log", "startdate < ?", new String[]{String.valueOf(aboveStartDate)});
        db.close();
    }

    /**
     * A null where clause deletes all rows, while the table itself stays in place.
     */
    public static void deleteAll(Context context) {
        OcmLog.d(LOG_TAG, "Delete Audio Record DB");
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("possible_audio_records_log", null, null);
        db.close();
    }
}
