/*
 * Moves a view's margin from startMargin to 0 as a side-sheet animation runs. On each frame it
 * interpolates the margin by the animated fraction and has the behavior's helper apply it to the
 * shared layout params. It then requests layout so the new margin takes effect.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final SideSheetBehavior sheetBehavior;
    public final ViewGroup.MarginLayoutParams params;
    public final int startMargin;
    public final View view;

    public SideSheetAnimationListener(final SideSheetBehavior sheetBehavior, final ViewGroup.MarginLayoutParams params, final int startMargin, final View view) {
        this.sheetBehavior = sheetBehavior;
        this.params = params;
        this.startMargin = startMargin;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final Equality a = this.sheetBehavior.a;
        final float animatedFraction = valueAnimator.getAnimatedFraction();
        // A fraction of 0 gives startMargin and 1 gives 0, so startMargin 100 at fraction 0.25
        // gives about 75.
        final int lerp = MathUtils.lerp(animatedFraction, this.startMargin, 0);
        a.applyMargin(this.params, lerp);
        // Changing the params alone does not re-lay out the view, so this call is needed.
        this.view.requestLayout();
    }
}
