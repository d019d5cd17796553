// Stand-in for the media player's listener event payload (library internals, not served by any registry).
package unnamed;

public final class Event {
}
