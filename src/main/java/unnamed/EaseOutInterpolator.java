/*
 * Maps animation progress through the quintic ease-out curve, so motion starts fast and slows near
 * the end; for example, input 0.5 gives 0.96875.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class EaseOutInterpolator implements Interpolator {
    public final byte easingType;

    public EaseOutInterpolator(byte easingType) {
        this.easingType = easingType;
    }

    @Override
    public final float getInterpolation(float input) {
        byte easingType = this.easingType;
        // 五次方缓出曲线：(t - 1)^5 + 1
        float t = input - 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
