/*
 * Wraps another Drawable.ConstantState. Theme and configuration queries go straight to it, and
 * each newDrawable variant makes a fresh VectorConstants. That wrapper's delegate is the drawable
 * the wrapped state creates from the same arguments.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public final class VectorDrawableStateWrapper extends Drawable.ConstantState {
    public final Drawable.ConstantState wrapped;

    public VectorDrawableStateWrapper(Drawable.ConstantState wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public final boolean canApplyTheme() {
        return this.wrapped.canApplyTheme();
    }

    @Override
    public int getChangingConfigurations() {
        return this.wrapped.getChangingConfigurations();
    }

    @Override
    public final Drawable newDrawable() {
        VectorDrawableBase wrapperDrawable = new VectorConstants();
        // The wrapped state must produce a VectorDrawable, or this cast throws ClassCastException;
        // the same holds for the other two variants.
        wrapperDrawable.delegate = (VectorDrawable) this.wrapped.newDrawable();
        return wrapperDrawable;
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        VectorDrawableBase wrapperDrawable = new VectorConstants();
        wrapperDrawable.delegate = (VectorDrawable) this.wrapped.newDrawable(res);
        return wrapperDrawable;
    }

    @Override
    public final Drawable newDrawable(Resources res, Resources.Theme theme) {
        VectorDrawableBase wrapperDrawable = new VectorConstants();
        wrapperDrawable.delegate = (VectorDrawable) this.wrapped.newDrawable(res, theme);
        return wrapperDrawable;
    }
}
