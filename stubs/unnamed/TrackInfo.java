// Stand-in for the media player's track group (library internals, not served by any registry).
package unnamed;

public final class TrackInfo {
    public int length;
    public TrackFormat[] formats;
}
