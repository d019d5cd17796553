// Stand-in for the media player's playback error (library internals, not served by any registry).
package unnamed;

public final class PlaybackError {
}
