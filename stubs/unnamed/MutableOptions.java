// Stand-in for the camera library's mutable option bundle (library internals, not served by any registry).
package unnamed;

import java.util.HashMap;

public final class MutableOptions extends HashMap {
    public static MutableOptions create() {
        return new MutableOptions();
    }

    public void insertOption(final Object key, final Object value) {
        put(key, value);
    }
}
