package unnamed;

import android.os.Process;

import com.priravex.concord.vpn.ConcordVpnService;

// Main-thread tasks of the VPN process's idle stop: kind 4 is ConcordVpnService.IDLE_STOP_TASK,
// kind 5 re-arms it after a teardown.
public final class NotifierTask implements Runnable {
    public final int kind;

    public NotifierTask(final int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                // The Xray core keeps its memory until the process ends. So once a session has
                // ended here and no service, pending start or tile is left, the process is ended.
                if (ConcordVpnService.paused && !ConcordVpnService.serviceAlive && !ConcordVpnService.startPending && !ConcordVpnService.keepAlive) {
                    Process.killProcess(Process.myPid());
                }
                break;
            default:
                TileUpdater.refresh();
                break;
        }
    }
}
