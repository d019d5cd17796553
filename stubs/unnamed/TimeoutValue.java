// Stand-in for a timeout setting (library internals, not served by any registry).
package unnamed;

public final class TimeoutValue {
    public TimeoutValue(final long millis, final int kind) {
    }
}
