/*
 * Applies one frame of a floating action button animation. The animator's progress value is used
 * to interpolate alpha, X/Y scale and image rotation between start and target values captured at
 * construction, and the results are written to the owner's fab. The owner also receives an
 * interpolated value in imageScale and computes the image matrix. A single Matrix instance is
 * refilled on every frame and set as the fab's image matrix.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TransformHolder owner;
    public final float initialAlpha;
    public final float targetAlpha;
    public final float initialScale;
    public final float targetScale;
    public final float initialSecondaryScale;
    public final float initialRotation;
    public final float targetRotation;
    public final Matrix imageMatrix;

    public FabAnimationUpdateListener(TransformHolder owner, float initialAlpha, float targetAlpha, float initialScale, float targetScale, float initialSecondaryScale, float initialRotation, float targetRotation, Matrix imageMatrix) {
        this.owner = owner;
        this.initialAlpha = initialAlpha;
        this.targetAlpha = targetAlpha;
        this.initialScale = initialScale;
        this.targetScale = targetScale;
        this.initialSecondaryScale = initialSecondaryScale;
        this.initialRotation = initialRotation;
        this.targetRotation = targetRotation;
        this.imageMatrix = imageMatrix;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Assumes the animator produces Float values; any other type throws ClassCastException.
        float progress = (float) valueAnimator.getAnimatedValue();
        FloatingActionButton target = owner.fab;
        target.setAlpha(
                AnimationMath.lerpInRange(initialAlpha, targetAlpha, 0.0f, 0.2f, progress));
        float scaleValue = AnimationMath.lerp(initialScale, targetScale, progress);
        target.setScaleX(scaleValue);
        // Y scale starts from its own initial value but ends at the same target as X scale.
        target.setScaleY(AnimationMath.lerp(initialSecondaryScale, targetScale, progress));
        owner.imageScale = AnimationMath.lerp(initialRotation, targetRotation, progress);
        float newRotation = AnimationMath.lerp(initialRotation, targetRotation, progress);
        Matrix imageMat = imageMatrix;
        // computeImageMatrix fills imageMat in place from the interpolated rotation, and the
        // filled matrix is then applied to the fab.
        owner.computeImageMatrix(newRotation, imageMat);
        target.setImageMatrix(imageMat);
    }
}
