// Stand-in for Play services' task executors (library internals, not served by any registry).
package unnamed;

public abstract class Executors2 {
    public static final Executor2 immediate = Runnable::run;
}
