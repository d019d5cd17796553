// Stand-in for the media player's playback statistics (library internals, not served by any registry).
package unnamed;

public final class Stats {
    public PlaybackError pendingError;
    public int droppedFrames;
    public int playedFrames;
    public int ioErrorType;
}
