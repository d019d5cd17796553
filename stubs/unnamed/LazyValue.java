// Stand-in for a Kotlin lazy value (library internals, not served by any registry).
package unnamed;

public final class LazyValue {
    public boolean isInitialized() {
        return false;
    }

    public Object getValue() {
        return null;
    }
}
