/*
 * Looks up the service's ConnectivityManager each time invoke runs, so a Lazy can hold it.
 */
package unnamed;

import android.net.ConnectivityManager;

import com.priravex.concord.vpn.ConcordVpnService;

public final class ConnectivityProvider implements Producer {
    public final ConcordVpnService service;

    /**
     * The kind argument is neither stored nor read.
     */
    public ConnectivityProvider(final int kind, final ConcordVpnService service) {
        this.service = service;
    }

    @Override
    public final Object invoke() {
        return service.getSystemService(ConnectivityManager.class);
    }
}
