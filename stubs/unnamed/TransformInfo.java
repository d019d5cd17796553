// Stand-in for the camera library's surface transformation info (library internals, not served by any registry).
package unnamed;

public final class TransformInfo {
}
