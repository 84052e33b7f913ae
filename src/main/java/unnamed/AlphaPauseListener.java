/*
 * Manages a view's transition alpha and layer type during a fade animation and its transition.
 * When the animation starts, a view that draws overlapping content and has no layer is moved to a
 * hardware layer. At the end that layer is removed, and alpha goes back to 1 unless the animation
 * ran in reverse. A cancel also resets alpha to 1. A transition pause saves the current alpha in a
 * view tag, and resume clears that tag.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import info.evdeza.utmgeomap.R;

public final class AlphaPauseListener extends AnimatorListenerAdapter implements TransitionEventListener {
    public final View view;

    // Set when onAnimationStart switched the view to a hardware layer, so it can be reset at the end.
    public boolean layerChanged = false;

    public AlphaPauseListener(final View view) {
        this.view = view;
    }

    @Override
    public void onTransitionStart(BaseTransition transition) {

    }

    @Override
    public void onTransitionPause() {
        // A view that is not visible records 0 here instead of its transition alpha.
        view.setTag(
                R.id.transition_pause_alpha, view.getVisibility() == View.VISIBLE
                        ? TransitionViewUtils.impl.getTransitionAlpha(view)
                        : 0f
        );
    }

    @Override
    public void onTransitionEnd(BaseTransition transition) {

    }

    @Override
    public void onTransitionCancel(BaseTransition transition) {

    }

    @Override
    public void onTransitionResume() {
        view.setTag(R.id.transition_pause_alpha, null);
    }

    @Override
    public void onTransitionUpdate(BaseTransition transition) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        TransitionViewUtils.impl.setTransitionAlpha(view, 1f);
    }

    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        // Only the layer type this listener set is undone, so a layer the view already had is left
        // in place.
        if (layerChanged) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // A reversed run keeps whatever alpha the animation left, while a forward end restores
        // full opacity.
        if (!isReverse) {
            TransitionViewUtils.impl.setTransitionAlpha(view, 1f);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The single-argument end is treated as a forward end.
        onAnimationEnd(animation, false);
    }

            @Override
            public void onAnimationStart(Animator animation) {
        // A layer is added only if the view has none, which is why layerChanged can safely gate
        // the reset.
        if (view.hasOverlappingRendering() && view.getLayerType() == View.LAYER_TYPE_NONE) {
            layerChanged = true;
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
            }
}
