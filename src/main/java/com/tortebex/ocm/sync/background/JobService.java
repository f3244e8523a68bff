package com.tortebex.ocm.sync.background;

import android.app.job.JobParameters;

import com.tortebex.ocm.util.OcmLog;

/**
 * The job that BackgroundServiceRestarted schedules: it starts BackgroundService and stays running
 * until stopJob ends it.
 */
public class JobService extends android.app.job.JobService {

    private static final String LOG_TAG = JobService.class.getSimpleName();

    private static JobService runningJob;
    private static JobParameters runningParams;

    @Override
    public boolean onStartJob(JobParameters params) {
        OcmLog.d(LOG_TAG, "Job started");
        runningJob = this;
        runningParams = params;
        new ActivityProcessor().launchService(this);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        runningJob = null;
        return false;
    }

    /**
     * Ends the running job, if there is one.
     */
    public static void stopJob() {
        if (runningJob != null) {
            OcmLog.d(LOG_TAG, "Job stopped");
            runningJob.jobFinished(runningParams, false);
            runningJob = null;
        }
    }
}
