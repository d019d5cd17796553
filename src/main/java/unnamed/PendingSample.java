/*
 * Holds a track output, start and end times in microseconds, and a mutable current position.
 */
package unnamed;

public final class PendingSample {
    public final TrackOutput output;
    public final long startUs;
    public final long endUs;
    public long positionUs;

    public PendingSample(TrackOutput output, long startUs, long endUs) {
        this.output = output;
        this.startUs = startUs;
        this.endUs = endUs;
    }
}
