/*
 * Pattern element whose string form is the fixed tag "[Dot]".
 */
package unnamed;

public final class DotPattern extends PatternElement {
   @Override
   public final String toString() {
      return "[Dot]";
   }

   public DotPattern(int type, Float length) {
      super(type, length);
   }
}
