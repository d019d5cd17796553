// Stand-in for the media player's rendered frame event (library internals, not served by any registry).
package unnamed;

public final class Frame {
}
