/*
 * Defines the SQLite schema of the app's local database and lets SQLiteOpenHelper create or
 * replace it. On first open onCreate runs the three CREATE TABLE statements. Whenever the stored
 * version differs from DATABASE_VERSION, in either direction, all three tables are dropped and
 * recreated, so every stored row is lost. PossibleAudioRecordDbModel and SmsLogDbCache each
 * construct their own DbHelper and open the database through it.
 */
package com.tortebex.ocm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortebex.ocm.util.OcmLog;

public class DbHelper extends SQLiteOpenHelper {
    private static final String LOG_TAG = "DB HELPER";

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 11;
    public static final String DATABASE_NAME = "ocmobile.db";

    private static final String COMMA_SEP = ",";
    private static final String TEXT_TYPE = " TEXT";
    private static final String INT_TYPE = " INTEGER";
    /**
     * Built by plain concatenation; TEXT_TYPE and INT_TYPE start with a space, giving for example
     * "date INTEGER". Declaring _id INTEGER PRIMARY KEY makes it the SQLite row id, which is the
     * value insert returns.
     */
    private static final String SQL_CREATE_CALLLOG_TABLE =
            "CREATE TABLE additional_call_log (" +
                    "_id INTEGER PRIMARY KEY" + COMMA_SEP +
                    "date" + INT_TYPE + COMMA_SEP +
                    "event" + INT_TYPE + COMMA_SEP +
                    "uuid" + TEXT_TYPE +
            " )";

    private static final String SQL_CREATE_SMSLOG_TABLE =
            "CREATE TABLE sms_event_log (" +
                    "_id INTEGER PRIMARY KEY" + COMMA_SEP +
                    "date" + INT_TYPE + COMMA_SEP +
                    "state" + TEXT_TYPE + COMMA_SEP +
                    "smsid" + TEXT_TYPE + COMMA_SEP +
                    "sendid" + TEXT_TYPE + COMMA_SEP +
                    "remote" + TEXT_TYPE + COMMA_SEP +
                    "local" + TEXT_TYPE + COMMA_SEP +
                    "message" + TEXT_TYPE +
                    " )";

    /**
     * The column order _id, startdate, enddate, callid is relied on by
     * PossibleAudioRecordDbModel.getAll, which reads the cursor by index 0 to 3.
     */
    private static final String SQL_CREATE_POSSIBLEAUDIORECORD_TABLE =
            "CREATE TABLE possible_audio_records_log (" +
                    "_id INTEGER PRIMARY KEY" + COMMA_SEP +
                    "startdate" + INT_TYPE + COMMA_SEP +
                    "enddate" + INT_TYPE + COMMA_SEP +
                    "callid" + TEXT_TYPE +
                    " )";

    public DbHelper(Context context) {
        // Pass the context and DB info back to SQLiteOpenHelper
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        OcmLog.i(LOG_TAG, "Creating OC mobile DB for the first time");
        db.execSQL(SQL_CREATE_CALLLOG_TABLE);
        db.execSQL(SQL_CREATE_SMSLOG_TABLE);
        db.execSQL(SQL_CREATE_POSSIBLEAUDIORECORD_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        OcmLog.i(LOG_TAG, "Upgrading OC mobile DB from version %d to version %d", oldVersion, newVersion);
        // Clear the database and recreate it
        db.execSQL("DROP TABLE IF EXISTS additional_call_log");
        db.execSQL("DROP TABLE IF EXISTS sms_event_log");
        db.execSQL("DROP TABLE IF EXISTS possible_audio_records_log");
        // Recreating through onCreate keeps a single schema definition for both fresh installs and
        // version changes.
        onCreate(db);
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws; routing it to onUpgrade means a lower
     * DATABASE_VERSION, for example 11 down to 10, also wipes and recreates the tables.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
