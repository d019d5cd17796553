/*
 * Flow wrapper around a parent; its shouldRetry answers false for every throwable.
 */
package unnamed;

public final class NeverRetryPolicy extends FlowBase {
   @Override
   public final boolean shouldRetry(Throwable throwable0) {
      return false;
   }

   public NeverRetryPolicy(Flow parent) {
      super(parent);
   }
}
