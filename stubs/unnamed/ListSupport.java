// Stand-in for the media player's list helpers (library internals, not served by any registry).
package unnamed;

public abstract class ListSupport {
    public static Builder builder() {
        return new Builder();
    }
}
