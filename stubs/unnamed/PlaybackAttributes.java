// Stand-in for the media player's audio attributes (library internals, not served by any registry).
package unnamed;

public final class PlaybackAttributes {
}
