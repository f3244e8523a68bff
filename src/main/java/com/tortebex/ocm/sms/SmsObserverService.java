package com.tortebex.ocm.sms;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;

import com.tortebex.ocm.http.HttpService;
import com.tortebex.ocm.util.OcmLog;

/**
 * The repeating SMS sync job that SmsSyncTrigger.resetTimer schedules; each run is one SMS sync.
 */
public class SmsObserverService extends JobService {

    private static final String LOG_TAG = SmsObserverService.class.getSimpleName();

    /**
     * Starts one SMS sync run; the tag tells in the log what started it.
     */
    public static void startOneTime(Context context, String tag) {
        OcmLog.d(LOG_TAG, "SMS sync started by %s", tag);
        Intent intent = new Intent(context, HttpService.class);
        intent.setAction(HttpService.ACTION_UPDATE_SMS_RECORD);
        HttpService.enqueueWork(context, intent);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        startOneTime(this, "timer");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
