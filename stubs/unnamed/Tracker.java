// Stand-in for a lifecycle tracker (library internals, not served by any registry).
package unnamed;

public final class Tracker {
    public Tracker(final int kind) {
    }
}
