/*
 * Gives each thread one lazily created loop: the first call on a thread binds a blocking loop to
 * it, and later calls return that same loop.
 */
package unnamed;

public abstract class ThreadLocalHolder {
    public static final ThreadLocal<ThreadLoop> perThread = new ThreadLocal<>();

    public static ThreadLoop current() {
        ThreadLoop reporter = perThread.get();
        if (reporter == null) {
            reporter = new BlockingThreadLoop(Thread.currentThread());
            perThread.set(reporter);
        }
        return reporter;
    }
}
