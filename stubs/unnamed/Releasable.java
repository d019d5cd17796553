// Stand-in for the camera library's closable frame resource (library internals, not served by any registry).
package unnamed;

public interface Releasable {
    void close();
}
