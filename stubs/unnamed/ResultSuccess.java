// Stand-in for the camera library's successful frame result (library internals, not served by any registry).
package unnamed;

public final class ResultSuccess {
    public ResultSuccess(final Object value) {
    }
}
