// Stand-in for a library setup hook (library internals, not served by any registry).
package unnamed;

public abstract class Setup {
    public static void run() {
    }
}
