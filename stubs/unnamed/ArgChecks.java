// Stand-in for the Kotlin runtime's argument checks (library internals, not served by any registry).
package unnamed;

public abstract class ArgChecks {
    public static void nullArgument(final String name) {
        throw new NullPointerException(name);
    }
}
