// Stand-in for a job's failed state (library internals, not served by any registry).
package unnamed;

public interface FailedState {
}
