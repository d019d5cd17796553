// Stand-in for an item's info base class (library internals, not served by any registry).
package unnamed;

public class BaseItemInfo {
    public BaseItemInfo(final String id, final ItemDisplayInfo displayInfo, final long dateAdded, final int state, final long packageSize, final ImageDetails imageInfo, final String thumbnailPrefix, final String previewPrefix, final long addedAt, final long modifiedAt, final boolean isTrashed) {
    }
}
