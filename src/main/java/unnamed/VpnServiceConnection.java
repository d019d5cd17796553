/*
 * Keeps ConcordPingService's static vpnBinder in step with a service binding: it is set when the
 * binding connects and cleared when it drops, so a reader sees null whenever none is held.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.priravex.concord.vpn.ConcordPingService;

// Holds ConcordVpnService's PROTECT binder while the VPN service runs.
public final class VpnServiceConnection implements ServiceConnection {
    public VpnServiceConnection(final ConcordPingService service) {
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder binder) {
        ConcordPingService.vpnBinder = binder;
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        ConcordPingService.vpnBinder = null;
    }
}
