// Stand-in for the camera library's key of an attached use case (library internals, not served by any registry).
package unnamed;

public final class UseCaseKey {
    public Object id;
}
