/*
 * Decides whether the views it is attached to swallow their touch events, based on a single type
 * byte fixed at construction.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    public final byte mType;

    public ConsumeTouchListener(byte type) {
        this.mType = type;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // type 0 consumes every touch event
        return mType == 0;
    }
}
