// Stand-in for the media player's exception for corrupt media data (library internals, not served by any registry).
package unnamed;

public final class CorruptDataException extends Exception {
}
