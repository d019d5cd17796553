// Stand-in for a host closed together with its worker (library internals, not served by any registry).
package unnamed;

public class ClosingHost {
    public Object worker;
    public Object guardedState;
}
