/*
 * Keeps a view at initialTop plus topOffset vertically and at initialLeft horizontally, moving it
 * only by the difference from where it currently sits.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewOffsetHelper {
    public int initialLeft;
    public int initialTop;
    public int topOffset;
    public final View view;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public final void applyOffsets() {
        View view = this.view;
        // E.g. with initialTop 10, a current top of 15 and topOffset 8, the view moves by
        // 8-(15-10) = 3, leaving its top at 18.
        int i = this.topOffset - (view.getTop() - this.initialTop);
        WeakHashMap weakHashMap = ViewCompat2.tags;
        view.offsetTopAndBottom(i);
        view.offsetLeftAndRight(0 - (view.getLeft() - this.initialLeft));
    }

    /**
     * Returns true only when the offset actually changed, repositioning the view at once.
     */
    public final boolean setTopOffset(int i) {
        if (this.topOffset != i) {
            this.topOffset = i;
            applyOffsets();
            return true;
        }
        return false;
    }
}
