// Stand-in for a request shared by the camera's session task and the media player's listener events (library internals, not served by any registry).
package unnamed;

public final class Request {
}
