// Stand-in for the media player's per-event token (library internals, not served by any registry).
package unnamed;

public final class Token {
}
