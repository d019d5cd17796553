// Stand-in for a callback registry (library internals, not served by any registry).
package unnamed;

public interface CallbackRegistry {
    void unregister(RegisteredCallback callback);
}
