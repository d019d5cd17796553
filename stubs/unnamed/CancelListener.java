// Stand-in for Play services' task cancel listener (library internals, not served by any registry).
package unnamed;

public interface CancelListener {
    void onCanceled();
}
