/*
 * Keeps a sticky service running in the foreground and, when SMS sync is enabled in Preferences,
 * watches the SMS content provider. On Oreo and later onCreate promotes the service to the
 * foreground; older releases do it in onStartCommand. A system re-creation arrives as a null
 * intent and relaunches through ActivityProcessor. Each SMS content change starts a one-time
 * SmsObserverService run. On destroy or task removal it broadcasts the RESTARTED action, which
 * BackgroundServiceRestarted handles to bring the work back.
 */
package com.tortebex.ocm.sync.background;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.tortebex.ocm.R;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.sms.SmsObserverService;
import com.tortebex.ocm.util.OcmLog;

public class BackgroundService extends Service {

    private static String LOG_TAG = BackgroundService.class.getSimpleName();
    /**
     * startForeground rejects an id of zero, so any fixed non-zero id serves to keep one ongoing
     * notification that each restartForeground call replaces.
     */
    protected static final int NOTIFICATION_ID = 42;
    private static final String SMS_URI = "content://sms";

    /**
     * Set to the newest instance in onCreate; onDestroy does not clear it, so it can still refer
     * to a service that has been destroyed.
     */
    private static BackgroundService currentService;

    private ContentObserver contentObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        // On Oreo and later the service goes to the foreground as soon as it is created, before
        // any start command is handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            restartForeground();
        }
        currentService = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        OcmLog.d(LOG_TAG, "Service restart");

        // With START_STICKY the system re-creates a killed service and calls this with a null
        // intent, so that case runs the ActivityProcessor launch path again.
        if (intent == null) {
            ActivityProcessor processor = new ActivityProcessor();
            processor.launchService(this);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            restartForeground();
        }

        // The preference is read on every start command, but startSmsObserver registers at most
        // one observer per instance.
        if (Preferences.isSmsSyncEnabled(this)) {
            startSmsObserver();
        }

        // START_STICKY asks the system to re-create the service after killing it, which produces
        // the null-intent branch above.
        return START_STICKY;
    }

    private void startSmsObserver() {
        // One observer per service, whatever the number of start commands; onDestroy removes it.
        if (contentObserver != null) {
            return;
        }
        final Uri uri = Uri.parse(SMS_URI);
        // With a null handler, onChange is called on a binder thread rather than on the main
        // looper.
        contentObserver = new ReceivedSmsContentObserver(null, this);
        // notifyForDescendants is true, so changes to child URIs such as a single message also
        // fire the observer.
        getApplicationContext().getContentResolver().registerContentObserver(uri, true, contentObserver);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void restartForeground() {

        // Below Marshmallow nothing happens and the service keeps running without foreground
        // status.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            OcmLog.i(LOG_TAG, "Restarting foreground");
            try {
                Notification notify = new Notification();
                startForeground(NOTIFICATION_ID, notify.createNotification(this, "OptimCall background",
                    "Make sure OptimCall is running in the background", R.drawable.ic_notification_logo));
                OcmLog.i(LOG_TAG, "restarting foreground successful");
            } catch (Exception e) {
                OcmLog.e(LOG_TAG, "Error in notification " + e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OcmLog.i(LOG_TAG, "onDestroy called");
        // Null when SMS sync was never enabled while this instance lived, so there is nothing to
        // unregister.
        if (contentObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
        }
        Intent broadcastIntent = new Intent(BackgroundServiceRestarted.RESTARTED);
        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        OcmLog.i(LOG_TAG, "onTaskRemoved called");
        // Removing the task sends the same restart broadcast, even though the service itself may
        // not be destroyed.
        Intent broadcastIntent = new Intent(BackgroundServiceRestarted.RESTARTED);
        sendBroadcast(broadcastIntent);
    }


    /**
     * SMS Observer to registering it in registerContentObserver method
     */
    public class ReceivedSmsContentObserver extends ContentObserver {
        private Context context;

        public ReceivedSmsContentObserver(Handler handler, Context context) {
            super(handler);
            this.context = context;
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning true lets changes written by this app's own process also reach onChange.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            // Every change, whatever selfChange says, starts one SmsObserverService run tagged
            // received-sms.
            SmsObserverService.startOneTime(getApplicationContext(), "received-sms");
        }
    }

    public static BackgroundService getCurrentService() {
        return currentService;
    }

    public static void setCurrentService(BackgroundService currentService) {
        BackgroundService.currentService = currentService;
    }
}
