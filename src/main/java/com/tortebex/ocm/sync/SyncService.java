/*
 * Gives the sync framework one process-wide SyncAdapter. onCreate builds it once under a class
 * lock and onBind returns its binder. Each sync it performs hands over to Synchronizer.
 */
package com.tortebex.ocm.sync;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.tortebex.ocm.calllog.Synchronizer;

/**
 * Service of the sync adapter that Android runs for OcmActivity.AUTHORITY, on request from the
 * main menu and periodically.
 */
public class SyncService extends Service {

    private static SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        // The adapter is static and built under a lock on the class. All instances of this service
        // therefore share one adapter, made from the application context rather than the service.
        synchronized (SyncService.class) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    /**
     * A sync uploads the call records not yet sent.
     */
    public static class SyncAdapter extends AbstractThreadedSyncAdapter {

        public SyncAdapter(Context context) {
            // The true argument is autoInitialize, so the framework treats the adapter as
            // initialized without a separate initialization sync.
            super(context, true);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority,
                                  ContentProviderClient provider, SyncResult syncResult) {
            // Runs on the adapter's own worker thread. The account, extras and provider are
            // ignored, and syncResult gets no stats or errors.
            Synchronizer.synchronizeCallLogWithoutTimeout(getContext());
        }
    }
}
