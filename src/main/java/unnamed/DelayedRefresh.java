package unnamed;

import com.priravex.concord.MainActivity;

// Once the app has settled after a resume, the background chores run.
public final class DelayedRefresh implements Runnable {
    public final MainActivity activity;

    public DelayedRefresh(final MainActivity activity, final int kind) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DeviceHelper.runBackgroundTask(activity.getApplicationContext(), 0);
    }
}
