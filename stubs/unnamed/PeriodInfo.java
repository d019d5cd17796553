// Stand-in for the media player's timeline period (library internals, not served by any registry).
package unnamed;

public final class PeriodInfo {
    public long durationUs;
    public long positionInWindowUs;
    public long windowOffsetUs;
}
