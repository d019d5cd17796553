// Stand-in for the camera library's frame resource entry (library internals, not served by any registry).
package unnamed;

public final class ResourceEntry {
    public int index;
    public int total;
    public RefCount refCount;
    public ResultFuture result;
}
