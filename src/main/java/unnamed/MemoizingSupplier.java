/*
 * Memoizes a ValueSupplier: the first get calls the delegate under a lock. It then replaces the
 * delegate with the ALREADY_COMPUTED marker, so later calls return the stored value without
 * locking.
 */
package unnamed;

public final class MemoizingSupplier implements ValueSupplier {
    public static final MarkerSupplier ALREADY_COMPUTED = new MarkerSupplier(3);
    public Object value;
    public final Object lock = new Object();
    public volatile ValueSupplier delegate;

    public MemoizingSupplier(ValueSupplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        ValueSupplier current = this.delegate;
        MarkerSupplier computed = ALREADY_COMPUTED;
        if (current != computed) {
            synchronized (this.lock) {
                // The second check stops two threads that both saw an uncomputed delegate from
                // calling it twice. If delegate.get throws, the delegate stays in place and the
                // next call retries.
                if (this.delegate != computed) {
                    Object result = this.delegate.get();
                    this.value = result;
                    // value is written before this volatile write, so a reader that sees the
                    // marker also sees the value.
                    this.delegate = computed;
                    return result;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object shown = this.delegate;
        if (shown == ALREADY_COMPUTED) {
            shown = "<supplier that returned " + this.value + ">";
        }
        StringBuilder sb = new StringBuilder("Suppliers.memoize(");
        sb.append(String.valueOf(shown));
        sb.append(")");
        return sb.toString();
    }
}
