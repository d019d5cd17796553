// Stand-in for the media player's function from an old state to a new one (library internals, not served by any registry).
package unnamed;

public interface StateUpdater {
    Object apply(Object state);
}
