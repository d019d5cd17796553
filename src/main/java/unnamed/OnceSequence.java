/*
 * Makes a sequence iterable a single time: the first iterator() call atomically takes the source
 * and leaves null behind, so every later call goes to Failures.raise.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class OnceSequence implements ItemSequence {

   public final AtomicReference sourceRef;

   public OnceSequence(ItemSequence source) {
      this.sourceRef = new AtomicReference(source);
   }

   @Override
   public final Iterator iterator() {
      ItemSequence current = (ItemSequence)sourceRef.getAndSet(null);
      if (current != null) {
         return current.iterator();
      }
      else {
         Failures.raise("This sequence can be consumed only once.");
      }
      return null;
   }
}
