// Stand-in for the media player's event dispatcher that posts renderer events to the player (library internals, not served by any registry).
package unnamed;

import android.os.Handler;

public final class TaskHolder {
    public Handler handler;
    public PlayerHandle handle;
    public SessionHolder sessionHolder;

    public void notifyVideoSize(final VideoSize videoSize) {
    }
}
