/*
 * Lets one Drawable.ConstantState type serve three behaviours chosen by kind: 0 wraps another
 * ConstantState held in content, 1 holds a StateHoldingDrawable, and 2 builds a ShapeDrawableState
 * around this wrapper. Each override switches on kind and either delegates to content, builds a
 * drawable or falls back to the superclass. content must match kind, because it is cast without a
 * check.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class DrawableStateWrapper extends Drawable.ConstantState {
    public final byte kind;
    public final Object content;

    /**
     * Kind 1 only, so newDrawable() then hands back this same drawable rather than a new one.
     */
    public DrawableStateWrapper(StateHoldingDrawable drawable) {
        this.kind = (byte) 1;
        this.content = drawable;
    }

    /**
     * Only kind 0 reports its wrapped state's configurations; all other kinds report none (0).
     */
    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        switch (this.kind) {
            case 0:
                return ((Drawable.ConstantState) this.content).getChangingConfigurations();
            default:
                return 0;
        }
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final boolean canApplyTheme() {
        switch (this.kind) {
            case 0:
                return ((Drawable.ConstantState) this.content).canApplyTheme();
            default:
                return super.canApplyTheme();
        }
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        byte b = this.kind;
        Object obj = this.content;
        switch (b) {
            case 0:
                // Kind 0 creates a fresh inner drawable from the wrapped state and sets the
                // wrapper's callback on it, so invalidation and scheduling requests from the inner
                // drawable go to that callback.
                WrapperDrawable wrapperDrawable = new WrapperDrawable(null);
                Drawable newDrawable = ((Drawable.ConstantState) obj).newDrawable();
                wrapperDrawable.wrapped = newDrawable;
                newDrawable.setCallback(wrapperDrawable.callback);
                return wrapperDrawable;
            case 1:
                // Returns the held instance itself, so every caller shares one drawable object.
                return (StateHoldingDrawable) obj;
            default:
                // Any kind other than 0 or 1 lands here.
                return new ShapeDrawableState(this);
        }
    }

    /**
     * General constructor: kind and content are taken as given, with no check that they agree.
     */
    public DrawableStateWrapper(Object obj, byte b) {
        this.kind = b;
        this.content = obj;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources resources) {
        switch (this.kind) {
            case 0:
                WrapperDrawable wrapperDrawable = new WrapperDrawable(null);
                Drawable newDrawable = ((Drawable.ConstantState) this.content).newDrawable(resources);
                wrapperDrawable.wrapped = newDrawable;
                newDrawable.setCallback(wrapperDrawable.callback);
                return wrapperDrawable;
            case 2:
                return new ShapeDrawableState(this);
            // Kind 1 and unknown kinds fall to the superclass, which by default calls
            // newDrawable() and so reaches the cases there.
            default:
                return super.newDrawable(resources);
        }
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources resources, Resources.Theme theme) {
        switch (this.kind) {
            case 0:
                WrapperDrawable wrapperDrawable = new WrapperDrawable(null);
                Drawable newDrawable = ((Drawable.ConstantState) this.content).newDrawable(resources, theme);
                wrapperDrawable.wrapped = newDrawable;
                newDrawable.setCallback(wrapperDrawable.callback);
                return wrapperDrawable;
            // Every kind but 0 uses the superclass, which by default goes on to
            // newDrawable(Resources).
            default:
                return super.newDrawable(resources, theme);
        }
    }
}
