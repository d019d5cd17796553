// Stand-in for the camera library's completer of a release future (library internals, not served by any registry).
package unnamed;

public interface ReleaseCompleter {
    void complete(Object value);
}
