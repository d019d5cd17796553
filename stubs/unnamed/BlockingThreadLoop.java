// Stand-in for the coroutine library's blocking event loop bound to a thread (library internals, not served by any registry).
package unnamed;

public class BlockingThreadLoop implements ThreadLoop {
    public BlockingThreadLoop(final Thread thread) {
    }
}
