// Stand-in for the media player's loadable of a progressive source (library internals, not served by any registry).
package unnamed;

public final class SourceEvent implements LoadEvent {
}
