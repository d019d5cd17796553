package unnamed;

import com.priravex.concord.vpn.ConcordVpnService;

// The service's probeTask: checks the link through the tunnel.
public final class ProbeRunnable implements Runnable {
    public final ConcordVpnService service;

    public ProbeRunnable(final int kind, final ConcordVpnService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.probeLatency();
    }
}
