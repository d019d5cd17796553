// Stand-in for the media player's loader callback (library internals, not served by any registry).
package unnamed;

import java.io.IOException;

public interface LoadCallback {
    void onLoadCompleted(LoadEvent loadable, long elapsedRealtimeMs, long loadDurationMs);

    void onLoadCanceled(LoadEvent loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);

    RetryPolicy onLoadError(LoadEvent loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount);
}
