/*
 * Wraps a string whose tag kind is always TagKind.DEFAULT, so equality depends only on the text.
 */
package unnamed;

public final class TaggedString {
   public final String value;

   public TaggedString(String value) {
      TagKind kind = TagKind.DEFAULT;
      this.value = value;
   }

   @Override
   public final int hashCode() {
      // XOR with the constant kind hash keeps equal strings on equal hashes.
      return TagKind.DEFAULT.hashCode() ^ this.value.hashCode();
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof TaggedString) {
         TaggedString that = (TaggedString) other;
         TagKind kind = TagKind.DEFAULT;
         return this.value.equals(that.value);
      } else {
         return false;
      }
   }
}
