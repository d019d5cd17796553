package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.priravex.concord.MainActivity;
import com.priravex.concord.R;
import com.priravex.concord.vpn.ConcordVpnService;

// Helpers of the VPN process, which hosts ConcordVpnService and the quick-settings tile.
public abstract class TileUpdater {
    // Re-arms the idle stop whenever the tile or the service comes or goes. IDLE_STOP_TASK looks at
    // what is left when it runs.
    public static void refresh() {
        final Handler handler = MainHandler.get();
        handler.removeCallbacks(ConcordVpnService.IDLE_STOP_TASK);
        handler.postDelayed(ConcordVpnService.IDLE_STOP_TASK, 10000L);
    }

    // Notification 3 tells that the VPN went down; connect cancels it once the VPN is back.
    public static void notifyUser(final Context context, final String text) {
        final NotificationManager nm = context.getSystemService(NotificationManager.class);
        final Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(ServiceStarter.keyStatusChannel());
            builder = new Notification.Builder(context, ServiceStarter.keyStatusChannel().getId());
        } else {
            builder = new Notification.Builder(context);
        }
        final Intent open = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        nm.notify(3, builder.setSmallIcon(R.drawable.ic_stat_concord)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(text)
            .setContentIntent(PendingIntent.getActivity(context, 3, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build());
    }
}
