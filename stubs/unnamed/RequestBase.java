// Stand-in for the camera library's camera device request (library internals, not served by any registry).
package unnamed;

public abstract class RequestBase {
}
