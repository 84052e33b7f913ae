/*
 * Runnable base that carries a time in milliseconds and a repeat flag.
 */
package unnamed;

public abstract class DelayedRunnable implements Runnable {
   public long timeMillis;
   public boolean repeating;

   public DelayedRunnable(boolean repeating, long timeMillis) {
      this.timeMillis = timeMillis;
      this.repeating = repeating;
   }
}
