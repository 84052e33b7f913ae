/*
 * Holds one shared zero-length int array for reuse wherever an empty array is needed.
 */
package unnamed;

public abstract class IntArrays2 {
   public static final int[] EMPTY;

   static {
      int[] array = new int[0];
      EMPTY = array;
   }
}
