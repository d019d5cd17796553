package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.priravex.concord.vpn.ConcordJob;

// Schedules ConcordJob: the hourly background job under ConcordJob's id 0 and the log upload 102.
public abstract class Bootstrap {
    // Hourly, since the background subscription refresh takes a cache older than 55 minutes.
    public static void init(final Context context) {
        schedule(context, ConcordJob.JOB_ID, 3600000L);
    }

    // ConcordJob asks for a retry itself while queued logs are due.
    public static void scheduleLogUpload(final Context context) {
        schedule(context, 102, 0L);
    }

    // A pending job keeps its timing, and scheduling a running one again would stop it. Persisted,
    // so a wanted VPN comes back after a reboot.
    private static void schedule(final Context context, final int jobId, final long periodMs) {
        final JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        if (scheduler.getPendingJob(jobId) == null) {
            final JobInfo.Builder job = new JobInfo.Builder(jobId, new ComponentName(context, ConcordJob.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setPersisted(true);
            scheduler.schedule((periodMs > 0L ? job.setPeriodic(periodMs) : job).build());
        }
    }
}
