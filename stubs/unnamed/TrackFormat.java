// Stand-in for the media player's track format (library internals, not served by any registry).
package unnamed;

public final class TrackFormat {
    public int width;
    public int height;
}
