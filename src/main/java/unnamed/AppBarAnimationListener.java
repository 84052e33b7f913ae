/*
 * Animator update listener whose behaviour depends on mode. Mode 0 pushes the animated value into
 * an AppBarLayout's DrawableImpl background, and into its G0 drawable when that is also a
 * DrawableImpl. It then throws if the t0 or B0 collections hold any element. Any other mode
 * invalidates the parent of the view held by a TaggedHolder's AnimatedViewHolder.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Iterator;

public final class AppBarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  public final byte mode;
  public final Object target;
  public final Object indicator;

  public AppBarAnimationListener(Object target, Object indicator, byte mode) {
    this.mode = mode;
    this.target = target;
    this.indicator = indicator;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    switch (this.mode) {
      case 0:
        AppBarLayout layout = (AppBarLayout) this.target;
        DrawableImpl background = (DrawableImpl) this.indicator;
        int ignored = AppBarLayout.K0;
        // The animator must produce Float values, as ValueAnimator.ofFloat does, or this cast
        // fails.
        float value = (Float) animator.getAnimatedValue();
        background.setProgress(value);
        Drawable foreground = layout.G0;
        if (foreground instanceof DrawableImpl) {
          ((DrawableImpl) foreground).setProgress(value);
        }

        Iterator iterator = layout.t0.iterator();
        if (iterator.hasNext()) {
          throw StringFormatter2.unexpectedElement(iterator);
        }
        Iterator iterator1 = layout.B0.iterator();
        if (iterator1.hasNext()) {
          throw StringFormatter2.unexpectedElement(iterator1);
        }
        break;
      default:
        Object parent = ((AnimatedViewHolder) ((TaggedHolder) this.target).target).view.getParent();
        ((View) parent).invalidate();
    }

  }
}
