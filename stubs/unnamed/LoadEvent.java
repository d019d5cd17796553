// Stand-in for the media player's loadable (library internals, not served by any registry).
package unnamed;

public interface LoadEvent {
}
