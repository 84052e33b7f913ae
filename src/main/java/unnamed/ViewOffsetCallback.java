/*
 * Offsets a view's vertical translation against its screen movement during an animation. e records
 * the view's on-screen Y in initialY, g sets the translation to initialY minus the current
 * on-screen Y and saves it in translationOffset, and f, for the first listed animation whose a.d()
 * has bit 8 set, sets translation from v7.c of that animation's a.c(), translationOffset and 0. d
 * sets the translation back to zero.
 */
package unnamed;

import android.view.View;

import java.util.Iterator;
import java.util.List;

public final class ViewOffsetCallback extends kk4 {
    public final View view;
    /**
     * A single two-element array, reused for every getLocationOnScreen call so no new array is
     * made per callback.
     */
    public final int[] locationBuffer;
    public int initialY;
    public int translationOffset;

    public ViewOffsetCallback(View view) {
        this.view = view;
        this.locationBuffer = new int[2];
    }

    @Override
    public final void d(v14 animation) {
        this.view.setTranslationY(0.0f);
    }

    @Override
    public final void e(v14 animation) {
        int[] location = this.locationBuffer;
        this.view.getLocationOnScreen(location);
        this.initialY = location[1];
    }

    @Override
    public final p24 f(p24 insets, List list) {
        Iterator iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            v14 animation = (v14) iterator.next();
            // Only the first animation with bit 8 set in a.d() drives the translation; any others
            // in the list are skipped.
            if ((animation.a.d() & 8) != 0) {
                this.view.setTranslationY(v7.c(animation.a.c(), this.translationOffset, 0));
                break;
            }
        }
        return insets;
    }

    @Override
    public final uy2 g(v14 animation, uy2 bounds) {
        int[] location = this.locationBuffer;
        this.view.getLocationOnScreen(location);
        // Example: Y recorded as 900 and now 600 gives 300, so translating down by 300 puts the
        // view back at 900.
        int currentY = this.initialY - location[1];
        this.view.setTranslationY(currentY);
        this.translationOffset = currentY;
        return bounds;
    }

}
