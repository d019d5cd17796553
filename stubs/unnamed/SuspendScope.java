// Stand-in for a suspending function re-entered by ResumableCall (library internals, not served by any registry).
package unnamed;

public interface SuspendScope {
    Object execute(Object argument, boolean flag, ResumableCall continuation);
}
