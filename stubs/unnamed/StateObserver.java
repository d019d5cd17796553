// Stand-in for the camera library's camera state observer (library internals, not served by any registry).
package unnamed;

public interface StateObserver extends StateListener {
}
