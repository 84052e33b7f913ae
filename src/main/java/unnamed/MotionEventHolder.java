/*
 * Shares one MotionEvent reference across threads through a volatile field.
 */
package unnamed;

import android.view.MotionEvent;

public final class MotionEventHolder {
    public volatile MotionEvent lastEvent;
}
