// Stand-in for an action run on close (library internals, not served by any registry).
package unnamed;

public interface CloseAction extends Runnable {
}
