// Stand-in for the media player's sample-index and track-group sources (library internals, not served by any registry).
package unnamed;

public interface Source {
    long toSampleIndex(long timeUs);

    TrackGroups createTracks(int rendererIndex, TrackInfo trackInfo, int[] supports);
}
