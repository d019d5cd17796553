// Stand-in for Play services' task failure listener (library internals, not served by any registry).
package unnamed;

public interface FailureListener {
    void onFailure(Exception error);
}
