// Stand-in for the media player's state holder that notifies listeners on its looper (library internals, not served by any registry).
package unnamed;

public final class StateHolder {
    public Object state;
    public Object handlerWrapper;
}
