/*
 * Exposes a reader's remaining amount, limit and current position as ints.
 */
package unnamed;

public interface BitReaderInterface {
   int available();

   int limit();

   int position();
}
