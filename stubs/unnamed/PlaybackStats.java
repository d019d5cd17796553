// Stand-in for the media player's renderer state and the time it was entered (library internals, not served by any registry).
package unnamed;

public final class PlaybackStats {
    public int state;
    public SystemClockSource clock;
    public long time;
}
