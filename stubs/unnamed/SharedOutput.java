// Stand-in for the camera library's shared frame output (library internals, not served by any registry).
package unnamed;

public final class SharedOutput implements Unwrappable, AutoCloseable {
    public SharedOutput(final Unwrappable environment, final PrefsProvider provider) {
    }

    public SharedOutput acquire() {
        return this;
    }

    @Override
    public void close() {
    }
}
