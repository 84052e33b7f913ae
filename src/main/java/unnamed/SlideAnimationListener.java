/*
 * Finishes a slide animation for a SlideViewController. When the animator ends, it sets the target
 * view's horizontal translation back to zero and has the controller apply a zero offset with the
 * stored hide flag and index.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SlideAnimationListener extends AnimatorListenerAdapter {

    public final SlideViewController owner;
    public final boolean hideOnEnd;
    public final int targetIndex;

    public SlideAnimationListener(SlideViewController owner, boolean hideOnEnd, int targetIndex) {
        this.owner = owner;
        this.hideOnEnd = hideOnEnd;
        this.targetIndex = targetIndex;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        SlideViewController controller = this.owner;
        controller.targetView.setTranslationX(0.0f);
        controller.applyOffset(0.0f, this.hideOnEnd, this.targetIndex);
    }
}
