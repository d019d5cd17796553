// Stand-in for the camera library's unwrappable environment (library internals, not served by any registry).
package unnamed;

public interface Unwrappable {
    default Object unwrapAs(final Object type) {
        return null;
    }
}
