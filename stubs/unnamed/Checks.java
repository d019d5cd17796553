// Stand-in for the camera library's failed-check helper (library internals, not served by any registry).
package unnamed;

public abstract class Checks {
    public static void fail() {
        throw new IllegalStateException();
    }
}
