// Stand-in for the camera library's stream-combination table mode (library internals, not served by any registry).
package unnamed;

public enum ConfigMode {
    FEATURE_COMBINATION_TABLE
}
