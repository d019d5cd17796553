/*
 * Pairs an ElementKey with an interceptor; wrapping a WrappedDelegate stores its inner key, and
 * the inner wrapper's interceptor is not kept.
 */
package unnamed;

public final class WrappedDelegate implements ElementKey {
   public final ElementKey delegate;
   public final UnaryFunction interceptor;

   public WrappedDelegate(ElementKey key, UnaryFunction function) {
      super();
      this.interceptor = function;
      if (key instanceof WrappedDelegate) {
         this.delegate = ((WrappedDelegate)key).delegate;
      } else {
         this.delegate = key;
      }

   }
}
