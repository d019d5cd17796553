// Stand-in for a state flow's current state (library internals, not served by any registry).
package unnamed;

public interface State {
}
