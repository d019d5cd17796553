// Stand-in for the collection library's supplier (library internals, not served by any registry).
package unnamed;

public interface ValueSupplier {
    Object get();
}
