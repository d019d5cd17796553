// Stand-in for the camera library's surface sizes by resolution tier (library internals, not served by any registry).
package unnamed;

import android.util.Size;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ResolutionCandidates {
    public final LinkedHashMap maximumSizes = new LinkedHashMap();
    public final Map s720pSizes = new HashMap();
    public final Map s1440pSizes = new HashMap();
    public final Map ultraMaximumSizes = new HashMap();
    public Size vgaSize;
    public Size previewSize;
    public Size recordSize;
}
