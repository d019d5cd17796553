/*
 * Holds a shared volatile sink; loading the class registers a lifecycle observer on the default
 * executor.
 */
package unnamed;

public abstract class Telemetry {
   public static volatile TelemetrySink sink;

   static {
      LifecycleManager manager = LifecycleManager.INSTANCE;
      manager.lifecycle.observe(Executor3.defaultExecutor(), new Callback2(17, new Tracker(3)));
   }
}
