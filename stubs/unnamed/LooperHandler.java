// Stand-in for the media player's handler wrapper bound to a looper (library internals, not served by any registry).
package unnamed;

import android.os.Handler;

public final class LooperHandler {
    public Handler handler;

    public boolean post(final Runnable runnable) {
        return handler.post(runnable);
    }
}
