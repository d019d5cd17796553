// Stand-in for the camera library's completion signal of a device request (library internals, not served by any registry).
package unnamed;

public final class Completion {
}
