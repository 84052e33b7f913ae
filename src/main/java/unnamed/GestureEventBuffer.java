package unnamed;

import android.view.MotionEvent;

import java.util.ArrayDeque;

/**
 * pendingEvents is an ArrayDeque, so null events cannot be queued. currentEvent stays null until
 * assigned.
 */
public final class GestureEventBuffer {
    public final ArrayDeque pendingEvents = new ArrayDeque();
    public MotionEvent currentEvent;
    public GestureTracker gestureTracker = new GestureTracker();
}
