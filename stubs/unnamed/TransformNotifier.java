// Stand-in for the camera library's delivery of a transformation to its listener (library internals, not served by any registry).
package unnamed;

public final class TransformNotifier implements Runnable {
    public TransformNotifier(final ProcessorCallback callback, final TransformInfo info, final int kind) {
    }

    @Override
    public void run() {
    }
}
