// Stand-in for a status listener base class (library internals, not served by any registry).
package unnamed;

public abstract class ListenerBase {
    public abstract void dispatchEvent(int tag, int status);

    public abstract void dispatchStatus(int status);
}
