/*
 * Content frame of a PopupMenuDialog that offers key events to the dialog before normal dispatch
 * and closes the dialog's panel 0 when a press lands outside the view.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

// Content layout that closes the panel when a touch lands outside its bounds
public final class DecorLayout extends ContentFrameLayout {
    public final PopupMenuDialog host;

    public DecorLayout(PopupMenuDialog popupMenuDialog, ContextThemeWrapper2 contextThemeWrapper2) {
        super(contextThemeWrapper2);
        host= popupMenuDialog;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return this.host.handleKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == 0) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Only ACTION_DOWN (0) is checked, and a 5-pixel margin counts as inside: with width
            // 200, x = 205 is kept while x = 206 closes the panel, and returning true stops the
            // touch from reaching children.
            if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
                this.host.closePanel(this.host.getPanelState(0), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final void setBackgroundResource(int id) {
        setBackgroundDrawable(GeoUtils.loadDrawable(getContext(), id));
    }
}
