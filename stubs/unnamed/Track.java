// Stand-in for the media player's track candidate for selection (library internals, not served by any registry).
package unnamed;

public final class Track {
    public Track(final int rendererIndex, final TrackInfo trackGroup, final int trackIndex, final Factory parameters, final int formatSupport) {
    }
}
