// Stand-in for the barcode-scanner plugin's failure listener of a scan (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SuccessListener implements FailureListener {
    public SuccessListener(final Analyzer analyzer, final AtomicBoolean isAnalyzing, final Ref bitmapRef, final CameraFrame frame) {
    }

    @Override
    public void onFailure(final Exception error) {
    }
}
