package unnamed;

import com.priravex.concord.vpn.ConcordVpnService;

/**
 * Kind 0 connects for a start request on the service thread. Kind 1 runs on the "concord-probe"
 * thread: it opens the probe URL through the tunnel and posts the result back.
 */
public final class ConnectRunnable implements Runnable {
    public final int kind;
    public final ConcordVpnService service;
    public final String target;
    public final int number;

    public ConnectRunnable(final ConcordVpnService service, final String configPath, final int startId) {
        this.kind = 0;
        this.service = service;
        this.target = configPath;
        this.number = startId;
    }

    public ConnectRunnable(final int generation, final ConcordVpnService service, final String url) {
        this.kind = 1;
        this.service = service;
        this.target = url;
        this.number = generation;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // A start request gets no retries and no rollback.
                service.connect(number, 0, target, null);
                break;
            default:
                final ProbeResult result = new ProbeResult(ConcordVpnService.probeUrl(target));
                service.handler.post(new ConnectivityTask(number, service, result));
                break;
        }
    }
}
