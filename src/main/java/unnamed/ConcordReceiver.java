package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.priravex.concord.vpn.ConcordVpnService;

/**
 * Kind 0 takes screen on/off, kind 1 the activity's VPN_UI visibility. The work goes to the
 * service thread, which owns the service's state.
 */
public final class ConcordReceiver extends BroadcastReceiver {
    public final ConcordVpnService service;
    public final int kind;

    public ConcordReceiver(final ConcordVpnService service, final int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        switch (kind) {
            case 0:
                service.handler.post(new DispatchTask(19, intent, service));
                break;
            default:
                final boolean visible = intent.getBooleanExtra("visible", false);
                // The activity sends "visible" as an ordered broadcast; a result of 0 tells it
                // that no service answered.
                if (isOrderedBroadcast()) {
                    setResultCode(1);
                }
                service.handler.post(() -> {
                    service.uiVisible = visible;
                    service.uiVisibleAt = SystemClock.elapsedRealtime();
                    service.broadcastState(service.state, null);
                    service.schedulePoll();
                });
                break;
        }
    }
}
