// Stand-in for the media player as its position scheduler queries it (library internals, not served by any registry).
package unnamed;

public abstract class PlayerEngine {
    public PlaybackState playbackInfo;

    public abstract MediaTimeline currentTimeline();

    public abstract int periodIndex();

    public abstract int adGroupIndex();

    public abstract int adIndexInGroup();

    public abstract long positionMs();

    public abstract long durationMs();

    public abstract boolean isPlaying();

    public abstract void verifyApplicationThread();
}
