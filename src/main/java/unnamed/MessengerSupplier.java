package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.priravex.concord.vpn.ConcordPingService;

/**
 * Makes the ping service's Messenger. Requests are handled one at a time on the service's
 * handler thread: what 1 carries the measure bundle, and the reply goes to replyTo as what 1 with
 * the request's arg1 and the delay in arg2.
 */
public final class MessengerSupplier implements Producer, Handler.Callback {
    public final ConcordPingService service;

    public MessengerSupplier(final int kind, final ConcordPingService service) {
        this.service = service;
    }

    @Override
    public final Object invoke() {
        return new Messenger(new Handler(service.handlerThread.getLooper(), this));
    }

    @Override
    public final boolean handleMessage(final Message message) {
        if (message.what != 1) {
            return false;
        }
        int delay;
        try {
            delay = service.measure(message.getData());
        } catch (final Exception e) {
            VpnLogger.INSTANCE.log(service, "замер не удался", e);
            delay = -1;
        }
        final Messenger replyTo = message.replyTo;
        if (replyTo != null) {
            try {
                replyTo.send(Message.obtain(null, 1, message.arg1, delay));
            } catch (final RemoteException ignored) {
                // The caller is gone, so nobody waits for the answer.
            }
        }
        return true;
    }
}
