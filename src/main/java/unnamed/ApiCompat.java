package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.net.VpnService;

public abstract class ApiCompat {
    // From API 34 a foreground service names its type; the manifest declares systemExempted,
    // the type for VPN apps.
    public static void startForegroundCompat(final Service service, final Notification notification) {
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED);
    }

    // From API 29 a VPN counts as metered unless told otherwise; it takes the underlying
    // network's metering instead.
    public static void applyCompat(final VpnService.Builder builder) {
        builder.setMetered(false);
    }
}
