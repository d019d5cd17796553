// Stand-in for an item's image details (library internals, not served by any registry).
package unnamed;

public final class ImageDetails {
}
