// Stand-in for the camera library's camera-id collection job (library internals, not served by any registry).
package unnamed;

public interface CollectorJob extends CancellableJob {
}
