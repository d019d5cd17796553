package unnamed;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;

import com.priravex.concord.vpn.ConcordVpnService;

// API 26 calls, kept apart from their callers' older-API paths.
public abstract class ServiceStarter {
    // Until onStartCommand clears it, the pending start keeps the idle stop from ending this process.
    public static void startForegroundService(final Context context, final Intent intent) {
        ConcordVpnService.startPending = true;
        context.startForegroundService(intent);
    }

    public static NotificationChannel vpnChannel() {
        return (NotificationChannel) ConcordVpnService.PRIMARY_LAZY.getValue();
    }

    public static NotificationChannel keyStatusChannel() {
        return (NotificationChannel) ConcordVpnService.SECONDARY_LAZY.getValue();
    }
}
