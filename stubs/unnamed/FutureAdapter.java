// Stand-in for the camera library's callback-to-future adapter (library internals, not served by any registry).
package unnamed;

public abstract class FutureAdapter {
    public static AsyncResult getFuture(final Callback resolver) {
        return null;
    }
}
