// Stand-in for the camera library's device quirks (library internals, not served by any registry).
package unnamed;

public final class QuirkList {
    public Object get(final Class type) {
        return null;
    }
}
