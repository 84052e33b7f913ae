/*
 * Key compared by its name string alone: equals uses Equality.equal on the two names. The hash is
 * Arrays.hashCode of a one-element array holding the name, which is also defined for null. EMPTY
 * holds a null name.
 */
package unnamed;

import java.util.Arrays;

public final class NamedKey implements Settings2 {
   public final String name;

   public static final NamedKey EMPTY = new NamedKey((String)null);

   public NamedKey(String name) {
      this.name = name;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof NamedKey)) {
         return false;
      } else {
         return Equality
            .equal(this.name, ((NamedKey)other).name);
      }
   }

   @Override
   public final int hashCode() {
      return Arrays.hashCode(new Object[]{this.name});
   }
}
