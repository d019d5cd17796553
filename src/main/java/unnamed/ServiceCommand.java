package unnamed;

import com.priravex.concord.vpn.ConcordVpnService;

// Kind 0 is STOP, kind 1 a start without a config; both end in a full teardown for this start.
public final class ServiceCommand implements Runnable {
    public final ConcordVpnService service;
    public final int startId;
    public final int kind;

    public ServiceCommand(final ConcordVpnService service, final int startId, final int kind) {
        this.service = service;
        this.startId = startId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            VpnLogger.INSTANCE.warn(service, "нечего подключать: конфига нет", null);
        }
        service.teardown(startId, null);
    }
}
