// Stand-in for the collection library's marker supplier (library internals, not served by any registry).
package unnamed;

public final class MarkerSupplier implements ValueSupplier {
    public MarkerSupplier(final int kind) {
    }

    @Override
    public Object get() {
        return null;
    }
}
