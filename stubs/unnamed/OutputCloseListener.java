// Stand-in for the camera library's listener for a closed processor output (library internals, not served by any registry).
package unnamed;

public final class OutputCloseListener {
    public OutputCloseListener(final int kind, final Object processor, final SurfaceOutput output) {
    }
}
