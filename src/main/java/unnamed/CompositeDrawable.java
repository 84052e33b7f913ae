/*
 * Draws a group of canvas operations as one: draw walks the stored list in order, so later items
 * paint over earlier ones, and hands each one the same paint, int and canvas it received.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

public final class CompositeDrawable extends CanvasOperation {
    public final Matrix mMatrix;
    /**
     * Raw list whose elements must all be CanvasOperation, or the cast in draw throws
     * ClassCastException.
     */
    public final ArrayList mDrawableList;

    public CompositeDrawable(ArrayList arrayList, Matrix matrix) {
        this.mDrawableList = arrayList;
        this.mMatrix = matrix;
    }

    @Override
    public final void draw(Matrix matrix, ShadowPaint shadowPaint, int i, Canvas canvas) {
        ArrayList list = this.mDrawableList;
        int size = list.size();
        int index = 0;
        while (index < size) {
            Object item = list.get(index);
            index++;
            // every child is drawn with this operation's own matrix
            ((CanvasOperation) item).draw(this.mMatrix, shadowPaint, i, canvas);
        }
    }
}
