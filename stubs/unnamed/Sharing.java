// Stand-in for a config handed on: the coroutines' sharing policy and the camera's use-case config (library internals, not served by any registry).
package unnamed;

public interface Sharing {
}
