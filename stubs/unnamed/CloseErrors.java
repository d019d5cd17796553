// Stand-in for the camera library's error for a result that cannot be closed (library internals, not served by any registry).
package unnamed;

public abstract class CloseErrors {
    public static void notCloseable() {
        throw new IllegalStateException();
    }
}
