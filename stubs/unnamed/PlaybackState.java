// Stand-in for the media player's playback info (library internals, not served by any registry).
package unnamed;

public final class PlaybackState {
    public MediaTimeline timeline;
    public PeriodId periodId;
    public long positionUs;
    public long discontinuityPositionUs;
    public PlaybackParameters playbackParameters;
}
