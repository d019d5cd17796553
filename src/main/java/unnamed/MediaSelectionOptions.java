/*
 * Immutable wrapper around one ImageSelectionOptions, with value equality on that field.
 */
package unnamed;

import java.util.Objects;

public final class MediaSelectionOptions {
    public final ImageSelectionOptions imageSelectionOptions;

    public MediaSelectionOptions(ImageSelectionOptions imageSelectionOptions0) {
        this.imageSelectionOptions = imageSelectionOptions0;
    }

    @Override
    public final boolean equals(Object object0) {
        // Requires the exact class, so subclasses and other types are never equal; two null fields
        // compare equal.
        if(object0 != null && object0.getClass().equals(MediaSelectionOptions.class)) {
            if(this == object0) {
                return true;
            }
            return Objects.equals(this.imageSelectionOptions, ((MediaSelectionOptions)object0).imageSelectionOptions);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Class hash times 31 plus the field's hash, which is 0 when the field is null.
        return Objects.hashCode(this.imageSelectionOptions) + MediaSelectionOptions.class.hashCode() * 0x1F;
    }

    @Override
    public final String toString() {
        return "MediaSelectionOptions(imageSelectionOptions=" + this.imageSelectionOptions + ")";
    }
}
