// Stand-in for the media player's reference to an observer's owner (library internals, not served by any registry).
package unnamed;

public final class OwnerRef {
    public Object target;
}
