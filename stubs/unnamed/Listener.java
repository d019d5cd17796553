// Stand-in for the media player's playback exception, also what a camera session's listener registry holds (library internals, not served by any registry).
package unnamed;

public class Listener extends Exception {
    public Listener(final int type, final Throwable cause, final int errorCode) {
        super(cause);
    }
}
