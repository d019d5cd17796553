package unnamed;

import com.priravex.concord.vpn.ConcordVpnService;

// Posted to the main thread by a full teardown: marks that a VPN session ended in this process.
public final class UiUpdateTask implements Runnable {
    public final boolean stopped;

    public UiUpdateTask(final boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    public final void run() {
        ConcordVpnService.paused = stopped;
    }
}
