/*
 * Single-method callback that passes one MarkerData value to its implementer.
 */
package unnamed;

public interface ResultCallback6 {
   void deliver(MarkerData markerData);
}
