// Stand-in for the coroutine library's buffer overflow policy (library internals, not served by any registry).
package unnamed;

public interface Policy {
}
