// Stand-in for the camera library's argument check failure (library internals, not served by any registry).
package unnamed;

public abstract class Fault {
    public static void raise(final String message) {
        throw new IllegalArgumentException(message);
    }
}
