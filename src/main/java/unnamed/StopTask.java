package unnamed;

import android.os.Process;

import com.priravex.concord.vpn.ConcordPingService;

/**
 * The ping service runs in its own process, and the Xray core it loaded keeps its memory until
 * that process ends. So once the service has stayed destroyed, the process is ended.
 */
public final class StopTask implements Runnable {
    public StopTask(final int kind) {
    }

    @Override
    public final void run() {
        if (!ConcordPingService.running) {
            Process.killProcess(Process.myPid());
        }
    }
}
