// Stand-in for the coroutine library's flow (library internals, not served by any registry).
package unnamed;

public interface Flow {
}
