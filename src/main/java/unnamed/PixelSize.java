/*
 * Implements vd0 by returning sizePx for any RectF, whatever the rect holds. Equality and hashing
 * look only at sizePx, and toString appends "px", so 4.0f prints "4.0px".
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

/** Corner size given as a fixed number of pixels, independent of the bounds. */
public final class PixelSize implements vd0 {
    public final float sizePx;

    public PixelSize(float f) {
        this.sizePx = f;
    }

    @Override
    public final float a(RectF rectF) {
        return this.sizePx;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PixelSize)) {
            return false;
        }
        return this.sizePx == ((PixelSize) obj).sizePx;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.sizePx)});
    }

    @Override
    public final String toString() {
        return this.sizePx + "px";
    }
}
