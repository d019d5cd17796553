// Stand-in for the media player's load event info (library internals, not served by any registry).
package unnamed;

public final class LoadInfo {
}
