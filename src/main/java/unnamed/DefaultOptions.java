/*
 * Singleton Settings2 whose equals and hashCode read no fields, so every DefaultOptions instance
 * compares and hashes alike.
 */
package unnamed;

import java.util.Arrays;

public final class DefaultOptions implements Settings2 {
   public static final DefaultOptions INSTANCE = new DefaultOptions();

   @Override
   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof DefaultOptions)) {
         return false;
      } else {
         // Each operand is a literal null, so the result rests only on what cd3.q returns for two
         // nulls.
         return cd3.q(null, null) && cd3.q(null, null) && cd3.q(null, null) && cd3.q(null, null) && cd3.q(null, null);
      }
   }

   @Override
   public final int hashCode() {
      // The array holds fixed values, so every call yields the same hash.
      return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
   }
}
