// Stand-in for the camera library's transformation listener of a processor input (library internals, not served by any registry).
package unnamed;

public final class ProcessorCallback {
    public ProcessorCallback(final int kind, final PreviewProcessor processor, final InputSurfaceRequest request) {
    }
}
