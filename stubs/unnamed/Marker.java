// Stand-in for the coroutine library's named marker symbol (library internals, not served by any registry).
package unnamed;

public class Marker {
    public Marker(final String name, final int kind) {
    }
}
