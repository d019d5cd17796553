/*
 * Null check whose target depends on kind: 0 tests a Map.Entry's key, and any other kind tests the
 * object as a String.
 */
package unnamed;

import java.util.Map;

public final class NotNullPredicate implements Predicate {
   public final int kind;

   public NotNullPredicate(int kind) {
      this.kind = kind;
   }

   @Override  // unnamed.Predicate
   public final boolean apply(Object o) {
      switch(this.kind) {
      case 0:
         return ((Map.Entry)o).getKey() != null;
      default:
         return ((String)o) != null;
      }
   }
}
