// Stand-in for the camera session's output target (library internals, not served by any registry).
package unnamed;

public final class Target {
}
