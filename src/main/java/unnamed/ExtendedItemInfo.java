/*
 * Extends BaseItemInfo with two immutable flags for pinned and hidden. The constructor passes its
 * first eleven arguments to the base unchanged.
 */
package unnamed;

public final class ExtendedItemInfo extends BaseItemInfo {
    public final boolean isPinned;
    public final boolean isHidden;

    /**
     * isHidden comes before isPinned here, the reverse of the field order, so positional callers
     * must pass hidden first.
     */
    public ExtendedItemInfo(
            String id,
            ItemDisplayInfo displayInfo,
            long dateAdded,
            int state,
            long packageSize,
            ImageDetails imageInfo,
            String thumbnailPrefix,
            String previewPrefix,
            long addedAt,
            long modifiedAt,
            boolean isTrashed,
            boolean isHidden,
            boolean isPinned) {
        super(id, displayInfo, dateAdded, state, packageSize, imageInfo, thumbnailPrefix, previewPrefix,
                addedAt, modifiedAt, isTrashed);
        this.isHidden = isHidden;
        this.isPinned = isPinned;
    }
}
