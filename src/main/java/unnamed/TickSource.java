/*
 * Nanosecond clock with snapshots by time and an active flag; never disposed unless overridden.
 */
package unnamed;

public interface TickSource {
   long getTimeNanos();

   TickSnapshot getSnapshotAt(long time);

   boolean isActive();

   default boolean isDisposed() {
      return false;
   }
}
