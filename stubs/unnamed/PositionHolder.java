// Stand-in for the media player's holder of a seek position requested by an extractor (library internals, not served by any registry).
package unnamed;

public final class PositionHolder {
}
