// Stand-in for the camera session's listener registry (library internals, not served by any registry).
package unnamed;

import java.util.HashSet;

public final class Registry {
    public final HashSet listeners = new HashSet();

    public void dispatch(final Listener listener) {
    }
}
