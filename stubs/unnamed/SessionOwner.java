// Stand-in for the camera library's session owner, which references the camera pool (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SessionOwner {
    public final AtomicReference poolRef = new AtomicReference();
}
