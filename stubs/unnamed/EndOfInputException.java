// Stand-in for the media player's exception for an unexpected end of media input (library internals, not served by any registry).
package unnamed;

public final class EndOfInputException extends Exception {
}
