package unnamed;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.priravex.concord.vpn.ConcordVpnService;

/**
 * Reports the phone's network to the service on its thread. A lost network is recorded at once;
 * the session counts as offline only if no other network arrives within 3 s
 * (networkRecheckTask, which onNetworkChanged cancels).
 */
public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {
    public final ConcordVpnService service;

    public NetworkWatcher(final ConcordVpnService service) {
        this.service = service;
    }

    @Override
    public final void onAvailable(final Network network) {
        ConcordVpnService.onNetworkChanged(service, network, service.connectivityManager().getLinkProperties(network));
    }

    @Override
    public final void onCapabilitiesChanged(final Network network, final NetworkCapabilities capabilities) {
        ConcordVpnService.onNetworkChanged(service, network, service.connectivityManager().getLinkProperties(network));
    }

    @Override
    public final void onLinkPropertiesChanged(final Network network, final LinkProperties link) {
        ConcordVpnService.onNetworkChanged(service, network, link);
    }

    @Override
    public final void onLost(final Network network) {
        if (network.equals(service.currentNetwork)) {
            service.currentNetwork = null;
            service.handler.removeCallbacks(service.networkRecheckTask);
            service.handler.postDelayed(service.networkRecheckTask, 3000L);
        }
    }
}
