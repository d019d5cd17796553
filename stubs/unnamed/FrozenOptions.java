// Stand-in for the camera library's immutable option bundle (library internals, not served by any registry).
package unnamed;

import java.util.Collections;
import java.util.Map;

public abstract class FrozenOptions {
    public static Map of(final MutableOptions options) {
        return Collections.unmodifiableMap(options);
    }
}
