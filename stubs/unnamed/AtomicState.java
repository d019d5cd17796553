// Stand-in for the camera's atomic frame-state holder (library internals, not served by any registry).
package unnamed;

public final class AtomicState {
    public volatile Object value;

    public synchronized boolean compareAndSet(final Object expected, final Object update) {
        if (value != expected) {
            return false;
        }
        value = update;
        return true;
    }
}
