// Stand-in for the camera library's surface size tiers (library internals, not served by any registry).
package unnamed;

import android.util.Size;

public enum ResolutionLevel {
    VGA,
    S720P_16_9,
    PREVIEW,
    S1440P_4_3,
    RECORD,
    MAXIMUM,
    ULTRA_MAXIMUM,
    NOT_SUPPORT;

    public Size getSize() {
        return null;
    }
}
