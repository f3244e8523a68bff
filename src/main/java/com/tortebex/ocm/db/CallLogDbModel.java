package com.tortebex.ocm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of additional_call_log: a change of the phone's call state. event is TelephonyManager's
 * call state (0 idle, which marks a call's end, 1 ringing, 2 off hook) and uuid is the same for
 * every row of one call. id stays null until the row is read back through getAll.
 */
public class CallLogDbModel {

    private Integer id;
    private Long date;
    private Integer event;
    private String uuid;

    public CallLogDbModel(Integer id, Long date, Integer event, String uuid) {
        this(date, event, uuid);
        this.id = id;
    }

    public CallLogDbModel(Long date, Integer event, String uuid) {
        this.date = date;
        this.event = event;
        this.uuid = uuid;
    }

    public Long getDate() {
        return date;
    }

    public Integer getEvent() {
        return event;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Returns rows with the oldest date first, or an empty list when the table has no rows.
     */
    public static List<CallLogDbModel> getAll(Context context) {
        List<CallLogDbModel> recordsList = new ArrayList<>();
        String query = "SELECT  * FROM additional_call_log ORDER BY date ASC";
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                // Indexes follow the CREATE TABLE order: _id, date, event, uuid.
                recordsList.add(new CallLogDbModel(cursor.getInt(0), cursor.getLong(1), cursor.getInt(2),
                        cursor.getString(3)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return recordsList;
    }

    /**
     * The record's id is ignored and SQLite assigns one.
     */
    public static void add(CallLogDbModel record, Context context) {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Tables.CallLogTable.COLUMN_NAME_DATE, record.getDate());
        values.put(Tables.CallLogTable.COLUMN_NAME_EVENT, record.getEvent());
        values.put(Tables.CallLogTable.COLUMN_UUID, record.getUuid());
        db.insert(Tables.CallLogTable.TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Strictly less than: rows dated before the given time are removed.
     */
    public static void deleteOlderRecords(Long aboveDate, Context context) {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(Tables.CallLogTable.TABLE_NAME, "date < ?", new String[]{String.valueOf(aboveDate)});
        db.close();
    }
}
