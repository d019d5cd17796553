// Stand-in for the scope a coroutine body keeps and the capture-config builder the camera's option appliers fill (library internals, not served by any registry).
package unnamed;

public interface Scope {
    default void addImplementationOptions(final RequestOptions options) {
    }
}
