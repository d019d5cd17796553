package unnamed;

import com.priravex.concord.vpn.ConcordPingService;

// The measurement's time budget ran out: abort whatever request is still waiting.
public final class TaggedRunnable implements Runnable {
    public final ConcordPingService service;

    public TaggedRunnable(final int kind, final ConcordPingService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        final ActiveProbe probe = service.activeProbe;
        if (probe != null) {
            probe.cancel();
        }
    }
}
