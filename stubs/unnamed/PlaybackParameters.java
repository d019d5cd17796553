// Stand-in for the media player's playback parameters (library internals, not served by any registry).
package unnamed;

public final class PlaybackParameters {
    public float speed;
}
