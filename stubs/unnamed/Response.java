// Stand-in for the camera session's response (library internals, not served by any registry).
package unnamed;

public final class Response {
}
