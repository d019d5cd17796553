// Stand-in for the media player's factory of track candidates for one renderer (library internals, not served by any registry).
package unnamed;

public interface TrackInfoFactory {
    Settings create(int rendererIndex, TrackInfo trackGroup, int[] formatSupport);
}
