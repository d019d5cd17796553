// Stand-in for the camera library's resource shared by a frame's entries (library internals, not served by any registry).
package unnamed;

public final class SharedResource {
    public RefCount refCount;
    public ResultFuture result;
}
