package unnamed;

import android.os.Handler;

import com.priravex.concord.vpn.ConcordPingService;

public abstract class MainHandler {
    // The main-looper handler is created on first use, by MessengerFactory(4).
    public static Handler get() {
        return (Handler) ConcordPingService.messenger.getValue();
    }
}
