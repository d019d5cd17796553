package unnamed;

import com.priravex.concord.MainActivity;

// Once the app has settled after a resume, the logs written meanwhile are queued and sent if due.
public final class DelayedRefresh implements Runnable {
    public final MainActivity activity;

    public DelayedRefresh(final MainActivity activity, final int kind) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        new Thread(new LogUploadTask(activity.getApplicationContext(), "auto"), "concord-logs").start();
    }
}
