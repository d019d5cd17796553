package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

// The service's notification channels, made once through ConcordVpnService's lazies.
public final class Initializer implements Producer {
    public final int kind;

    public Initializer(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 5:
                return new NotificationChannel("vpn", "VPN", NotificationManager.IMPORTANCE_LOW);
            default:
                // Key status and a dropped VPN must be seen, so this channel alerts.
                return new NotificationChannel("alerts", "Подписка и связь", NotificationManager.IMPORTANCE_DEFAULT);
        }
    }
}
