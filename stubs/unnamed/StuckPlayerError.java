// Stand-in for the media player's error for playback stuck at the end of an item (library internals, not served by any registry).
package unnamed;

public final class StuckPlayerError extends IllegalStateException {
    public StuckPlayerError(final int stuckType, final int timeoutMs) {
    }
}
