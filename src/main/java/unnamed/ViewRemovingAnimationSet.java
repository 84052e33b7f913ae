/*
 * Wraps an animation for a view leaving its container and ends that view's transition once the
 * animation is done. The constructor posts run on the container. Each getTransformation call marks
 * the animation as still drawing; when the wrapped animation reports its end, the set is marked
 * finished and handed to PreDrawHook with the container. run calls endViewTransition once
 * finished, or after a posted cycle with no getTransformation call; otherwise it clears pending
 * and posts itself again.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public final class ViewRemovingAnimationSet extends AnimationSet implements Runnable {
    public boolean finished;
    public boolean pending = true;
    public final ViewGroup container;
    public final View view;
    public boolean viewRemoved;

    public ViewRemovingAnimationSet(Animation animation, ViewGroup container, View view) {
        super(false);
        this.container = container;
        this.view = view;
        addAnimation(animation);
        container.post(this);
    }

    @Override
    public final boolean getTransformation(long time, Transformation transformation) {
        // pending records that a frame was drawn since the last run, which keeps run from ending
        // the transition while the animation is still drawing.
        this.pending = true;
        if (this.finished) {
            // After the end, the set keeps asking for frames only until run has ended the view
            // transition.
            return !this.viewRemoved;
        }
        if (!super.getTransformation(time, transformation)) {
            this.finished = true;
            PreDrawHook.add(this.container, this);
        }
        return true;
    }

    @Override
    public final boolean getTransformation(long time, Transformation transformation, float scale) {
        // Same steps as the two-argument overload, for the variant that also takes a scale.
        this.pending = true;
        if (this.finished) {
            return !this.viewRemoved;
        }
        if (!super.getTransformation(time, transformation, scale)) {
            this.finished = true;
            PreDrawHook.add(this.container, this);
        }
        return true;
    }

    @Override
    public final void run() {
        if (this.finished || !this.pending) {
            this.container.endViewTransition(this.view);
            this.viewRemoved = true;
            return;
        }
        // Clearing pending means the next run ends the transition unless another frame is drawn in
        // between.
        this.pending = false;
        this.container.post(this);
    }
}
