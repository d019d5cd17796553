// Stand-in for a session shared by the camera (rebuilt by its session task: connection, handler, listener registry) and the media player (a load-error event's session) (library internals, not served by any registry).
package unnamed;

public final class Session {
    public Registry registry;

    public Object getConnection() {
        return null;
    }

    public void prepare() {
    }

    public Handler build(final String tag, final String label, final Sharing config, final Target primary, final Target secondary) {
        return null;
    }

    public void attach(final Handler handler) {
    }

    public void flush() {
    }
}
