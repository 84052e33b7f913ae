/*
 * Abstract base holding one mutable enabled flag, which starts false.
 */
package unnamed;

public abstract class FlagHolder {
   public boolean enabled = false;
}
