// Stand-in for the media player's exception for a data source failure (library internals, not served by any registry).
package unnamed;

public final class SourceException extends Exception {
}
