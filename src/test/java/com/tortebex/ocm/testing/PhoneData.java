package com.tortebex.ocm.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * The phone's contacts and call log, which Robolectric does not provide: rows that a test adds,
 * served to the app's queries under Android's own authorities.
 */
public class PhoneData extends ContentProvider {

    private static final List<Object[]> CONTACTS = new ArrayList<>();
    private static final List<Object[]> CALLS = new ArrayList<>();
    private static final List<Thread> HELD = new CopyOnWriteArrayList<>();
    private static volatile CountDownLatch hold;

    public static void install() {
        CONTACTS.clear();
        CALLS.clear();
        hold = null;
        Robolectric.setupContentProvider(PhoneData.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneData.class, CallLog.AUTHORITY);
    }

    public static void addContact(String name, String number, int type) {
        CONTACTS.add(new Object[]{CONTACTS.size() + 1, name, number, type, null});
    }

    /**
     * A call in the phone's call log: its CallLog.Calls type, start time and length in seconds.
     */
    public static void addCall(String number, int type, long date, long durationSeconds) {
        CALLS.add(new Object[]{number, type, date, durationSeconds, null});
    }

    /**
     * Keeps contact queries waiting, as a slow phone does, until releaseQueries.
     */
    public static void holdQueries() {
        HELD.clear();
        hold = new CountDownLatch(1);
    }

    /**
     * Waits until at least the given number of threads wait on a held query, lets them go and
     * waits for them to end; returns what they threw.
     */
    public static List<Throwable> releaseQueries(int threads) throws InterruptedException {
        Phone.waitFor(() -> HELD.size() >= threads);
        List<Throwable> thrown = Collections.synchronizedList(new ArrayList<>());
        for (Thread thread : HELD) {
            thread.setUncaughtExceptionHandler((t, e) -> thrown.add(e));
        }
        hold.countDown();
        hold = null;
        for (Thread thread : HELD) {
            thread.join(10000);
        }
        return thrown;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (ContactsContract.AUTHORITY.equals(uri.getAuthority())) {
            CountDownLatch held = hold;
            if (held != null) {
                HELD.add(Thread.currentThread());
                try {
                    held.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            for (Object[] row : CONTACTS) {
                cursor.addRow(row);
            }
        } else {
            // The app asks for calls after a date ("date > ?"), oldest first.
            long after = Long.parseLong(selectionArgs[0]);
            CALLS.stream().filter(row -> (long) row[2] > after).sorted((a, b) -> Long.compare((long) a[2], (long) b[2]))
                    .forEach(cursor::addRow);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
