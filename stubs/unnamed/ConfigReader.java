// Stand-in for the camera library's readable config (library internals, not served by any registry).
package unnamed;

public interface ConfigReader {
}
