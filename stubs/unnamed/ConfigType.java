// Stand-in for the camera library's surface config type (library internals, not served by any registry).
package unnamed;

public enum ConfigType {
    PRIV
}
