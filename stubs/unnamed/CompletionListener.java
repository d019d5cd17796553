// Stand-in for Play services' task completion listener (library internals, not served by any registry).
package unnamed;

public interface CompletionListener {
}
