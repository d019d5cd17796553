// Stand-in for the camera library's deferred frame result (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.CompletableFuture;

public final class ResultDeferred extends CompletableFuture {
}
