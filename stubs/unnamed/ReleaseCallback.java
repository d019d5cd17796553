// Stand-in for the camera library's surface release callback (library internals, not served by any registry).
package unnamed;

public interface ReleaseCallback {
    void accept(Object event);
}
