// Stand-in for the camera library's thread checks (library internals, not served by any registry).
package unnamed;

public abstract class Threads {
    public static void check() {
    }

    public static void checkThread() {
    }
}
