// Stand-in for the media player's video size (library internals, not served by any registry).
package unnamed;

public final class VideoSize {
    public static final VideoSize UNKNOWN = new VideoSize();
}
