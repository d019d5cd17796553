/*
 * Pairs a tag string with a holder for an Android media-metrics LogSessionId, which exists only on
 * API level S and newer; PRELOAD is a shared instance tagged "preload".
 */
package unnamed;

import android.media.metrics.LogSessionId;
import android.os.Build;

public final class LogSessionHolder {

    public final String tag;

    public final Callback2 sessionIdHolder;

    public static final LogSessionHolder PRELOAD;

    static {
        new LogSessionHolder("");
        PRELOAD = new LogSessionHolder("preload");
    }

    public LogSessionHolder(String str) {
        this.tag = str;
        Callback2 holder;
        // Below S the holder stays null, so getLogSessionId may only be called on S or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On S and newer the holder starts out as LOG_SESSION_ID_NONE.
            holder = new Callback2(14);
            holder.value = LogSessionId.LOG_SESSION_ID_NONE;
        } else {
            holder = null;
        }
        this.sessionIdHolder = holder;
    }

    public final synchronized LogSessionId getLogSessionId() {
        Callback2 callback2;
        callback2 = this.sessionIdHolder;
        return (LogSessionId) callback2.value;
    }
}
