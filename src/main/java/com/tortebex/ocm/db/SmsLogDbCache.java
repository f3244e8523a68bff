/*
 * Keeps the sms_event_log rows in memory as a list of SmsLogDbModel and mirrors each add, update
 * and removal into the table. init is the only way to obtain an instance: it builds the helper and
 * loads every stored row ordered by date. The connection is opened lazily by prepareDb, kept in
 * the db field across calls and closed by enterCooldown; the next mutator that reaches the
 * database opens it again. Errors in the mutators are caught as Throwable and logged instead of
 * reaching the caller.
 */
package com.tortebex.ocm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;

import java.util.LinkedList;
import java.util.List;

public class SmsLogDbCache {
    private static final String LOG_TAG = SmsLogDbCache.class.getSimpleName();

    public static SmsLogDbCache init(Context context)
    {
        final SmsLogDbCache cache = new SmsLogDbCache(context);
        cache.dbLoad();
        return cache;
    }

    protected final DbHelper dbHelper;
    /**
     * Null means no open connection, either before first use or after enterCooldown.
     */
    protected SQLiteDatabase db = null;

    /**
     * Holds the same objects passed to the mutators, so changes a caller makes to a model show up
     * here even before updateCache is called.
     */
    public List<SmsLogDbModel> smsList = new LinkedList<>();

    private SmsLogDbCache(Context context) {
        this.dbHelper = new DbHelper(context);
    }

    /**
     * Reuses one open connection; every method that touches the table calls this first, since db
     * may be null.
     */
    protected void prepareDb() {
        if (db == null) {
            db = dbHelper.getWritableDatabase();
        }
    }

    /*
     * Load all SMS entries from sql database
     */
    protected void dbLoad() {
        OcmLog.d(LOG_TAG, "Loading SMS records from DB.");
        prepareDb();

        String query = "SELECT  * FROM sms_event_log ORDER BY date ASC";

        Cursor cursor = db.rawQuery(query, null);

        // An empty table leaves smsList empty. dbLoad appends without clearing, so it must run
        // only once on a new instance, which is what init does.
        if (cursor.moveToFirst()) {
            do {
                SmsLogDbModel sms = SmsLogDbModel.fromCursor(cursor);
                smsList.add(sms);
            } while (cursor.moveToNext());
        }

        cursor.close();

        OcmLog.d(LOG_TAG, "SMS records loaded from DB. Count: %d", smsList.size());
    }

    public void addToCache(SmsLogDbModel smsModel) {
        try {
            OcmLog.d(LOG_TAG, "Adding SMS to cache.\n%s %d %s\n%s <> %s\n%s",
                smsModel.smsId,
                smsModel.date,
                smsModel.localPhoneNumber,
                smsModel.remotePhoneNumber,
                smsModel.state,
                smsModel.message
            );
            prepareDb();

            // Added to the list before the insert, so if the insert fails the model stays in the
            // list with an id that did not come from the database.
            smsList.add(smsModel);

            long newRowId = db.insert(
                "sms_event_log",
                null,
                smsModel.toContentValues());

            // SQLiteDatabase.insert returns -1 on error; the throw lands in the catch below and is
            // only logged.
            if (newRowId < 0) {
                throw new OcmException("Cannot store SmsLog to DB.");
            }

            // Because _id is INTEGER PRIMARY KEY, the row id equals _id, which updateCache and
            // removeFromCache use to find the row.
            smsModel.id = newRowId;

        } catch(Throwable ex) {
            OcmLog.e(ex, LOG_TAG, "Cannot store SMS %s to cache.", smsModel.smsId);
        }
    }

    public void updateCache(SmsLogDbModel smsModel) {

        try {
            // Membership is checked with List.contains, so it follows SmsLogDbModel's equals; a
            // model not in the list returns without touching the database.
            if (!smsList.contains(smsModel)) {
                return;
            }

            OcmLog.d(LOG_TAG, "Updating SMS in cache.\n%s %d %s\n%s <> %s\n%s",
                smsModel.smsId,
                smsModel.date,
                smsModel.localPhoneNumber,
                smsModel.remotePhoneNumber,
                smsModel.state,
                smsModel.message
            );
            prepareDb();

            String selection = "_id = ?";
            String[] selectionArgs = { String.valueOf(smsModel.id) };

            int count = db.update(
                "sms_event_log",
                smsModel.toContentValues(),
                selection,
                selectionArgs);

            // No matching _id, for example after a failed insert, ends in the logged exception,
            // and the list entry is left as it is.
            if (count <= 0) {
                throw new OcmException("SMS was not found in DB.");
            }

        } catch(Throwable ex) {
            OcmLog.e(ex, LOG_TAG, "Cannot update SMS %s in cache.", smsModel.smsId);
        }
    }

    public void removeFromCache(SmsLogDbModel smsModel) {
        try {
            OcmLog.d(LOG_TAG, "Removing SMS %s from cache.", smsModel.smsId);
            prepareDb();

            // The list entry is removed even if the delete below fails or finds no row.
            smsList.remove(smsModel);

            String selection = "_id = ?";
            String[] selectionArgs = { String.valueOf(smsModel.id) };
            db.delete("sms_event_log", selection, selectionArgs);

        } catch(Throwable ex) {
            OcmLog.e(ex, LOG_TAG, "Cannot remove SMS %s from cache.", smsModel.smsId);
        }
    }

    /**
     * Only releases the connection; smsList keeps its contents, and prepareDb opens a new
     * connection on the next write.
     */
    public void enterCooldown() {
        if (db != null) {
            db.close();
            db = null;
        }
    }
}
