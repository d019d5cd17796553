package unnamed;

import com.priravex.concord.MainActivity;

/**
 * The VPN service counts the UI as visible for 10 s after each report, so while the activity is
 * resumed the report is repeated every 5 s.
 */
public final class RefreshRunnable implements Runnable {
    public final MainActivity activity;

    public RefreshRunnable(final int kind, final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.resumed) {
            activity.sendVpnUiVisibility(true);
            activity.mainHandler.postDelayed(this, 5000L);
        }
    }
}
