// Stand-in for the media player's loaded media data (library internals, not served by any registry).
package unnamed;

public final class LoadData {
}
