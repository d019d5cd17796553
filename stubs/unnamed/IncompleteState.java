// Stand-in for a job's incomplete state (library internals, not served by any registry).
package unnamed;

public interface IncompleteState {
}
