// Stand-in for the media player's handler wrapper (library internals, not served by any registry).
package unnamed;

import android.os.Handler;

public final class MessageHandler {
    public Handler handler;

    public void removeMessages(final int what) {
        handler.removeMessages(what);
    }
}
