package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * Moved out of ActivityTouchListener: its default branch, a library tap tracker that no app code
 * reaches (the camera screens pass kinds 0 and 1). TapTracker is not in the tree.
 */
final class ActivityTouchListenerUncalled {
    static boolean onTouch(Object tar, MotionEvent ev) {
        TapTracker holder = (TapTracker) tar;
        if (ev.getAction() == 1) {
            long duration = SystemClock.uptimeMillis() - holder.downTime;
            if (duration < 0 || duration > 300L) {
                holder.armed = false;
            }
            holder.commit();
            holder.armed = true;
            holder.downTime = SystemClock.uptimeMillis();
        }
        return false;
    }
}
