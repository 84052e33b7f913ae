/*
 * Callback receiving state codes, count changes and per-index float value updates.
 */
package unnamed;

public interface ValueCallback {
   void onStateChanged(int state);

   void onCountChanged(int count);

   void onValueChanged(int index, float value);
}
