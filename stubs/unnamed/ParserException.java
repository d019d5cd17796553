// Stand-in for the media player's exception for a malformed media stream (library internals, not served by any registry).
package unnamed;

public final class ParserException extends Exception {
}
