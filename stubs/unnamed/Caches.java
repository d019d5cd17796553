// Stand-in for a shared cache holder (library internals, not served by any registry).
package unnamed;

public final class Caches {
    public static Caches instance;
}
