// Stand-in for the camera library's once-only flag factory (library internals, not served by any registry).
package unnamed;

public abstract class Flags {
    public static OnceFlag create(final boolean value) {
        return new OnceFlag(value);
    }
}
