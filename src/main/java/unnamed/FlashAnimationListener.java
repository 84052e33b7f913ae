/*
 * Animator listener that acts only when an animation ends: it logs under the ScreenFlashView tag
 * and then runs the stored end action, while cancel, repeat and start do nothing.
 */
package unnamed;

import android.animation.Animator;

public final class FlashAnimationListener implements Animator.AnimatorListener {
   public final StopRunnable endAction;

   public FlashAnimationListener(StopRunnable endAction) {
      this.endAction = endAction;
   }

   public void onAnimationCancel(Animator animator) {
   }

   public void onAnimationEnd(Animator animator) {
      AtomicFlags.log("ScreenFlashView", "");
      this.endAction.run();
   }

   public void onAnimationRepeat(Animator animator) {
   }

   public void onAnimationStart(Animator animator) {
   }
}
