/*
 * Routes one ValueAnimator's updates to one target chosen by a type byte fixed at construction.
 * The target is cast to the class that the branch expects, so a mismatched type and target throws
 * ClassCastException.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

public final class MultiTargetAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final byte type;
    public final Object target;

    public MultiTargetAnimatorUpdater(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        byte type = this.type;
        Object object = this.target;
        // Types 0, 2 and the default read a Float animated value, and type 1 reads an Integer. An
        // animator producing the other kind fails on the cast.
        switch (type) {
            case 0: {
                float v = (Float) valueAnimator.getAnimatedValue();
                SheetBackgroundDrawable drawable = ((BottomSheetBehavior) object).C;
                // The behavior's drawable may be absent, in which case the update is skipped.
                if (drawable != null) {
                    drawable.setInterpolation(v);
                }
                break;
            }
            case 1:
                ((CollapsingToolbarLayout) object).setScrimAlpha((Integer) valueAnimator.getAnimatedValue());
                break;
            case 2: {
                // Scales a 0–1 fraction to a 0–255 alpha, truncating. For example, 0.5 gives 127.
                int alpha = (int) ((Float) valueAnimator.getAnimatedValue() * 255.0F);
                AnimatedDrawables animatedDrawables2 = (AnimatedDrawables) object;
                animatedDrawables2.backgroundDrawable.setAlpha(alpha);
                animatedDrawables2.foregroundDrawable.setAlpha(alpha);
                // Forces a redraw so that both new alphas show.
                animatedDrawables2.container.invalidate();
                break;
            }
            // Any type other than 0, 1 or 2 falls here.
            default:
                ((TextInputLayout) object).C1.A((Float) valueAnimator.getAnimatedValue());
        }
    }
}
