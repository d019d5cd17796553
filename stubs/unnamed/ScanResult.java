// Stand-in for Play services' task result holder (library internals, not served by any registry).
package unnamed;

public class ScanResult {
    public boolean canceled;

    public void setResult(final Object result) {
    }

    public void setError(final Exception error) {
    }

    public void markCanceled() {
        canceled = true;
    }
}
