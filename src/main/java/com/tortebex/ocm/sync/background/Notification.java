/*
 * Builds the minimum-priority notification that BackgroundService passes to startForeground.
 * Tapping it opens OcmActivity, reusing a running instance. The PendingIntent is created once per
 * Notification object and reused. On Oreo and later it also registers the low-importance channel
 * that the notification names.
 */
package com.tortebex.ocm.sync.background;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tortebex.ocm.OcmActivity;

public class Notification {

    private PendingIntent notificationPendingIntent;

    public android.app.Notification createNotification(Context context, String title, String text, int icon) {
        // Cached per object; BackgroundService makes a new Notification on each restartForeground
        // call, so in that path it is built each time.
        if (this.notificationPendingIntent == null) {
            Intent notificationIntent = new Intent(context, OcmActivity.class);
            // CLEAR_TOP together with SINGLE_TOP brings an existing OcmActivity to the front and
            // hands it the intent, instead of stacking a new copy.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = "com.tortebex.permanent";// The id of the channel.

        android.app.Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(icon)
            .setContentTitle(title)
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setContentIntent(notificationPendingIntent)
            .build();

        // Creating a channel whose id already exists only refreshes its name and description, so
        // repeating this on every call has no further effect; the channel must exist before the
        // notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Permanent Notification";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            String description = "Permanent sync channel";
            mChannel.setDescription(description);
            // getSystemService may return null, in which case no channel is registered.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        return notification;
    }
}
