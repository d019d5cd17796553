/*
 * Runs every scheduled job on a new background thread named "concord-job" through a DispatchTask;
 * stopRequested is a volatile flag raised when the system stops the job, so the change is visible
 * across threads.
 */
package com.priravex.concord.vpn;

import android.app.job.JobParameters;
import android.app.job.JobService;

import unnamed.DispatchTask;

public final class ConcordJob extends JobService {
    public static final int JOB_ID = 0;
    public volatile boolean stopRequested;

    @Override
    public final boolean onStartJob(final JobParameters parameters) {
        parameters.getClass();
        new Thread(new DispatchTask(18, parameters, this), "concord-job").start();
        // Returning true tells JobScheduler the work goes on after this method returns.
        return true;
    }

    @Override
    public final boolean onStopJob(final JobParameters jobParameters) {
        jobParameters.getClass();
        this.stopRequested = true;
        // Only job 102 asks to be rescheduled.
        return jobParameters.getJobId() == 102;
    }
}
