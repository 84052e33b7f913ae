/*
 * Field-less value type: all instances are equal, hash to one constant, and print
 * strictModeEnabled=false.
 */
package unnamed;

public final class StrictModeFlags {
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof StrictModeFlags)) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // 1237 is the value Boolean.hashCode gives for false, which matches the printed field.
      return 1237;
   }

   @Override
   public final String toString() {
      return "Flags(strictModeEnabled=false)";
   }
}
