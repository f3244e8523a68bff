package com.tortebex.ocm.testing;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Pair;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's JobScheduler drops the work of enqueue; this keeps it, so that Phone can hand it
 * to the service as Android does.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class ShadowWorkQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    static final List<Pair<ComponentName, Intent>> WORK = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        WORK.add(Pair.create(job.getService(), work.getIntent()));
        return super.enqueue(job, work);
    }
}
