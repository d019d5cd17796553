// Stand-in for state cleared under its lock (library internals, not served by any registry).
package unnamed;

public class GuardedState {
    public final Object lock = new Object();

    public void clear() {
    }
}
