/*
 * Continuation state for a suspended SharedPreferencesApiRegistrar.setEncodedStringList call: on
 * resumption it stores the result, sets the top bit of suspendState and calls setEncodedStringList
 * again with null arguments and itself.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import kotlin.coroutines.Continuation;

public final class SetStringListContinuation extends ContinuationImpl {
   public Object result;
   public int suspendState;
   public final SharedPreferencesApiRegistrar registrar;

   public SetStringListContinuation(SharedPreferencesApiRegistrar registrar, Continuation continuation) {
      super(continuation);
      this.registrar = registrar;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.suspendState |= Integer.MIN_VALUE;
      return registrar.setEncodedStringList(null, null, this);
   }
}
