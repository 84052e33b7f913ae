/*
 * Forwards touch events from a view to the scale gesture detector of one of two camera screens.
 * The byte type picks the screen: 0 casts the target to CameraActivity and 1 to
 * CameraGeneralActivity. Either case consumes the event by returning true; any other type returns
 * false.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import info.evdeza.utmgeomap.CameraActivity;
import info.evdeza.utmgeomap.CameraGeneralActivity;

public final class ActivityTouchListener implements View.OnTouchListener {
    // Selects which target this listener forwards touches to.
    public final byte type;
    /**
     * Must be an instance of the class that matches type, or the cast in onTouch throws
     * ClassCastException.
     */
    public final Object target;

    public ActivityTouchListener(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent ev) {
        byte t = type;
        Object tar = target;
        switch (t) {
            case 0: {
                CameraActivity cameraActivity = (CameraActivity) tar;
                cameraActivity.scaleDetector.onTouchEvent(ev);
                return true;
            }
            case 1: {
                CameraGeneralActivity cameraGeneralActivity = (CameraGeneralActivity) tar;
                cameraGeneralActivity.scaleDetector.onTouchEvent(ev);
                return true;
            }
            default:
                return false;
        }
    }
}
