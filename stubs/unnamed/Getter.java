// Stand-in for the media player's listener event, run against each listener of a listener set (library internals, not served by any registry).
package unnamed;

public interface Getter {
    void dispatchAction(Object listener);
}
