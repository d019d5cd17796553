package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

/**
 * The activity's side of ConcordPingService: binds it, sends the delay requests and matches each
 * reply to the request it answers. Everything here runs on the main thread.
 */
public final class Bridge implements ServiceConnection, Handler.Callback {
    public final Context context;
    public final ServiceConnection connection;
    public final Messenger replyMessenger;
    public boolean bound;
    public Messenger service;
    public Message pendingMessage;
    public int requestId;
    public Responder callback;

    public Bridge(final Context context) {
        this.context = context;
        this.connection = this;
        this.replyMessenger = new Messenger(new Handler(Looper.getMainLooper(), this));
    }

    // Answers the waiting call, if any, exactly once.
    public final void complete(final Object delay) {
        final Responder responder = callback;
        callback = null;
        if (responder != null) {
            responder.send(delay);
        }
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder binder) {
        service = new Messenger(binder);
        final Message message = pendingMessage;
        pendingMessage = null;
        if (message != null) {
            try {
                service.send(message);
            } catch (final Exception e) {
                complete(null);
            }
        }
    }

    // The ping service's process died; the system binds again when it restarts, but the request
    // in flight is lost.
    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        service = null;
        complete(null);
    }

    // A reply to an earlier request, already answered with null, is dropped.
    @Override
    public final boolean handleMessage(final Message message) {
        if (message.arg1 == requestId) {
            complete(message.arg2);
        }
        return true;
    }
}
