// Stand-in for the future adapter's completer, shared by the camera and a coroutine job's future (library internals, not served by any registry).
package unnamed;

public interface FutureCompleter extends ReleaseCompleter {
}
