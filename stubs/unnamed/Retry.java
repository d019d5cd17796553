// Stand-in for the barcode-scanner plugin's end of the scan throttle (library internals, not served by any registry).
package unnamed;

public final class Retry implements Runnable {
    public Retry(final int kind, final Analyzer analyzer) {
    }

    @Override
    public void run() {
    }
}
