// Stand-in for the camera library's failed frame result (library internals, not served by any registry).
package unnamed;

public final class ResultFailure {
    public final int code;

    public ResultFailure(final int code) {
        this.code = code;
    }
}
