// Stand-in for the media player's exception for an unsupported media format (library internals, not served by any registry).
package unnamed;

public final class UnsupportedFormatException extends Exception {
}
