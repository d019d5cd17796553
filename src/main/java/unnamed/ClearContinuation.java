/*
 * Continuation state for a suspended SetDoubleHolder.clear call: on resumption it keeps the
 * result, sets the top bit of suspendState and calls clear again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ClearContinuation extends ContinuationImpl {
   public Object result;
   public int suspendState;
   public final SetDoubleHolder owner;

   public ClearContinuation(SetDoubleHolder owner, Continuation continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.suspendState |= Integer.MIN_VALUE;
      return owner.clear(null, null, this);
   }
}
