package com.tortebex.ocm.sync.background;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts and stops BackgroundService.
 */
public class ActivityProcessor {

    /**
     * From Android O on, a service started in the background must become a foreground one.
     */
    public void launchService(Context context) {
        Intent intent = new Intent(context, BackgroundService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void killService(Context context) {
        context.stopService(new Intent(context, BackgroundService.class));
    }
}
