/*
 * Gesture listener whose onDoubleTap returns true for every double tap, telling the detector that
 * the event was handled.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    public final ColorCodec callback;

    public DoubleTapListener(ColorCodec colorCodec) {
        super();
        this.callback = colorCodec;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        // getClass throws NullPointerException if the event is null.
        motionEvent.getClass();
        motionEvent.getX();
        motionEvent.getY();
        return true;
    }
}
