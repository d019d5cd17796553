// Stand-in for the camera library's registry of attached use cases (library internals, not served by any registry).
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class UseCaseRegistry {
    public final Object lock = new Object();
    public final Map attached = new HashMap();
}
