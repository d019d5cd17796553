// Stand-in for the media player's exception for a generic media failure (library internals, not served by any registry).
package unnamed;

public final class MediaException extends Exception {
}
