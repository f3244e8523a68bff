/*
 * Receives the restart broadcast and brings the background work back, but only if
 * background_service_preference is true. On Lollipop and later it schedules a JobScheduler job; on
 * older releases it launches the service through ActivityProcessor. killJob stops the work along
 * the same split. The JobScheduler handle is looked up once and then cached in a static field.
 */
package com.tortebex.ocm.sync.background;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.util.OcmException;
import com.tortebex.ocm.util.OcmLog;

public class BackgroundServiceRestarted extends BroadcastReceiver {
    private static String LOG_TAG = BackgroundServiceRestarted.class.getSimpleName();
    public static String RESTARTED = "com.tortebex.ocm.restarter";
    /**
     * Filled by the first scheduleJob call and reused afterwards for the whole process.
     */
    private static JobScheduler jobScheduler;

    @Override
    public void onReceive(Context context, Intent intent) {
        OcmLog.i(LOG_TAG, "Restart service");

        // The default of false makes a failed preference read count as a refusal, so nothing is
        // restarted.
        boolean backgroundRun = false;
        try {
            backgroundRun = Preferences.getPreferenceAsBoolean("background_service_preference", context);
        } catch (OcmException e) {
            OcmLog.e(LOG_TAG, "Failed to obtain background preference value");
        }
        if (!backgroundRun) {
            OcmLog.i(LOG_TAG, "Background run deny!!");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduleJob(context);
        } else {
            ActivityProcessor processor = new ActivityProcessor();
            processor.launchService(context);
        }
    }

    public static void scheduleJob(Context context) {
        if (jobScheduler == null) {
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        }

        ComponentName componentName = new ComponentName(context, JobService.class);
        // Job id 1 is fixed, so each call replaces the pending job with that id instead of adding
        // another; a zero override deadline lets it run at once, and persisted keeps it across
        // reboots.
        JobInfo info = new JobInfo.Builder(1, componentName).setOverrideDeadline(0).setPersisted(true).build();

        jobScheduler.schedule(info);
    }

    public static void killJob(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The split matches onReceive: stop the JobService on Lollipop and later, otherwise
            // kill the service directly.
            JobService.stopJob();
        } else {
            ActivityProcessor processor = new ActivityProcessor();
            processor.killService(context);
        }
    }
}
