// Stand-in for the camera library's capture request options (library internals, not served by any registry).
package unnamed;

import java.util.Map;

public final class RequestOptions {
    public RequestOptions(final Map options) {
    }
}
