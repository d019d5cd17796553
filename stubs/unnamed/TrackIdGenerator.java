// Stand-in for the media player's generator of track ids for elementary stream readers (library internals, not served by any registry).
package unnamed;

public final class TrackIdGenerator {
    public TrackIdGenerator(final int firstTrackId, final int trackIdIncrement) {
    }
}
