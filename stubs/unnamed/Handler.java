// Stand-in for the camera library's session request handler (library internals, not served by any registry).
package unnamed;

public final class Handler {
}
