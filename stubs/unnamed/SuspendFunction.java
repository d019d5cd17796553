// Stand-in for a suspending function re-entered by ContinuationState (library internals, not served by any registry).
package unnamed;

public interface SuspendFunction {
    Object invoke(Object argument, ContinuationState continuation);
}
