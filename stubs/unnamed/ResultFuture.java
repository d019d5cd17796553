// Stand-in for the camera library's future of a frame resource (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.CompletableFuture;

public final class ResultFuture extends CompletableFuture {
    public Object getDone() {
        return getNow(null);
    }
}
