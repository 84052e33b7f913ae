/*
 * Gives a fixed corner size limited by the rectangle it is drawn in, and compares and hashes by
 * that size.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class RelativeCornerSize implements CornerSize
{
    public final float size;
    public RelativeCornerSize(final float size) {
        this.size = size;
    }

    @Override
    public final float getCornerSize(final RectF rectF) {
        // The upper bound is half the smaller side; for a 40 by 100 rect it is min(20, 50) = 20,
        // with 0 as the lower bound.
        return CoroutineScopeUtils.clamp(this.size, 0.0f, Math.min(rectF.width() / 2.0f, rectF.height() / 2.0f));
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RelativeCornerSize)) {
            return false;
        }
        final RelativeCornerSize relativeCornerSize = (RelativeCornerSize)o;
        return this.size == relativeCornerSize.size;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[] { this.size });
    }
}
