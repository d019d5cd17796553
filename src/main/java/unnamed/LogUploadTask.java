package unnamed;

import android.content.Context;

/**
 * Ships the logs: under the queue lock it records the reason and seals the new log lines into the
 * queue, then sends what is due. The job for id 102 runs only the locked part and sends itself.
 */
public final class LogUploadTask implements Runnable, LockedAction {
    public final Context context;
    public final String reason;

    public LogUploadTask(final Context context, final String reason) {
        this.context = context;
        this.reason = reason;
    }

    @Override
    public final void execute() {
        new DeferredAction(4, context, reason).invoke();
        LogUploader.sendLogs(context);
        LogUploader.sealAndQueue(context);
    }

    @Override
    public final void run() {
        try {
            LogUploader.INSTANCE.withLock(context, this);
            LogUploader.sendQueued(context);
        } catch (final Exception e) {
            VpnLogger.INSTANCE.log(context, "журнал не отправлен", e);
        }
    }
}
