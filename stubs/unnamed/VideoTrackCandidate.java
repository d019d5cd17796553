// Stand-in for the media player's video track candidate for selection (library internals, not served by any registry).
package unnamed;

public final class VideoTrackCandidate {
    public VideoTrackCandidate(final int rendererIndex, final TrackInfo trackGroup, final int trackIndex, final Factory parameters, final int formatSupport, final String language, final int rendererSupport, final boolean withinMaxPixels) {
    }
}
