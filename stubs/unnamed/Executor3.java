// Stand-in for the shared executors of the camera library and the telemetry and listener helpers (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.Executor;

public abstract class Executor3 {
    public static Executor direct() {
        return Runnable::run;
    }

    public static Executor defaultExecutor() {
        return Runnable::run;
    }

    public static Executor get() {
        return Runnable::run;
    }
}
