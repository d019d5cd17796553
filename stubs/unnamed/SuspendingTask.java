// Stand-in for a suspending function re-entered by ResumeContinuation (library internals, not served by any registry).
package unnamed;

public interface SuspendingTask {
    Object run(ResumeContinuation continuation);
}
