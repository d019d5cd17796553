// Stand-in for Play services' task implementation, as the barcode scanner returns it (library internals, not served by any registry).
package unnamed;

public final class ScanTaskImpl implements ScanTask {
    @Override
    public boolean isSuccessful() {
        return false;
    }

    public void addOnSuccessListener(final Executor2 executor, final Notifier listener) {
    }

    public void addOnFailureListener(final Executor2 executor, final FailureListener listener) {
    }

    public void addOnCompleteListener(final Executor2 executor, final CompletionListener listener) {
    }
}
