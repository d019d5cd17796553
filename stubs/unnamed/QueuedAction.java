// Stand-in for the media player's action queued to its listeners (library internals, not served by any registry).
package unnamed;

public interface QueuedAction {
}
