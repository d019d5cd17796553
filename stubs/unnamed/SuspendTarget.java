// Stand-in for a suspending function re-entered by ResultContinuation (library internals, not served by any registry).
package unnamed;

public interface SuspendTarget {
    Object call(Object argument, ResultContinuation continuation);
}
