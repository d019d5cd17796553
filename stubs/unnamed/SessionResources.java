// Stand-in for the camera library's capture session resources (library internals, not served by any registry).
package unnamed;

public final class SessionResources {
    public final Object lock = new Object();
    public boolean closed;
    public SessionOwner owner;
}
