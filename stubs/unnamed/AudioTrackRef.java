// Stand-in for the media player's audio track (library internals, not served by any registry).
package unnamed;

public final class AudioTrackRef {
}
