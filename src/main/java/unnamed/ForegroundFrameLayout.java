package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

/** Base {@link FrameBaseLayout} with a foreground drawable, read from the attributes and drawn
 *  on top of the children.
 */
public abstract class ForegroundFrameLayout extends FrameBaseLayout {
    public Drawable    foreground;
    public int         foregroundGravity = Gravity.FILL;

    public boolean     useFullBounds     = true;
    /**
     * Set by layout changes, size changes and a new drawable. draw() clears it after recomputing
     * the bounds.
     */
    public boolean     boundsChanged     = false;

    public final Rect  foregroundBounds  = new Rect();
    public final Rect  foregroundRect    = new Rect();

    public ForegroundFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);

        AdUtils.checkCompatibleTheme(context, attrs, 0, 0);
        AdUtils.checkTextAppearance(context, attrs, StyleableAttrs.FOREGROUND_LAYOUT, 0, 0, new int[0]);
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.FOREGROUND_LAYOUT, 0, 0);

        // Gravity is read before the drawable, so setForeground already sees the styled gravity.
        this.foregroundGravity = a.getInt(1, this.foregroundGravity);
        final Drawable fg = a.getDrawable(0);
        if (fg != null) setForeground(fg);
        // Attribute indices as read here: 0 is the drawable, 1 the gravity and 2 the full-bounds
        // flag.
        this.useFullBounds = a.getBoolean(2, true);

        // Values must be read before recycle().
        a.recycle();
    }

    /* Draw Drawable(s) after the ViewGroup draws its content / children. */
    @Override
    public final void draw(final Canvas canvas) {
        super.draw(canvas);

        if (this.foreground != null) {
            final Drawable foreground = this.foreground;
            // Bounds are recomputed only once per change, not on every frame.
            if (this.boundsChanged) {
                this.boundsChanged = false;

                final int w = this.getRight() - this.getLeft();
                final int h = this.getBottom() - this.getTop();
                if (this.useFullBounds) {
                    // Full bounds cover the whole view. Otherwise the drawable is placed inside
                    // the padding.
                    this.foregroundBounds.set(0, 0, w, h);
                } else {
                    this.foregroundBounds.set(this.getPaddingLeft(),  this.getPaddingTop(),
                                              w - this.getPaddingRight(), h - this.getPaddingBottom());
                }
                final int     gravity     = this.foregroundGravity;
                final Rect    bounds      = this.foregroundBounds;
                final Rect    outRect     = this.foregroundRect;
                final int     layoutDirY  = foreground.getIntrinsicWidth ();
                final int     layoutDirZ  = foreground.getIntrinsicHeight();

                Gravity.apply(gravity, layoutDirY, layoutDirZ, bounds, outRect);

                foreground.setBounds(outRect);
            }
            foreground.draw(canvas);
        }
    }

    @Override
    public final void drawableHotspotChanged(final float x, final float y) {
        super.drawableHotspotChanged(x, y);
        if (this.foreground != null) this.foreground.setHotspot(x, y);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        if (this.foreground != null && this.foreground.isStateful()) {
            final int[] state = this.getDrawableState();
            this.foreground.setState(state);
        }
    }

    /** Returns the drawable used as the foreground of this layout.
     *  The foreground drawable,
     *  if non-null, is drawn on top of the children.
     *  @return A Drawable or null if no foreground was set.
     */
    @Override
    public Drawable getForeground() { return this.foreground; }

    /** Returns the {@link Gravity} used to position or stretch the foreground drawable.
     *  @return the foreground gravity.
     *  @see #setForegroundGravity(int)
     */
    @Override
    public int getForegroundGravity() { return this.foregroundGravity; }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.foreground != null) this.foreground.jumpToCurrentState();
    }

    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The OR keeps an earlier pending change that draw() has not used yet.
        this.boundsChanged |= changed;
    }

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.boundsChanged = true;
    }

    /** Supply a Drawable that is to be rendered on top of all of the content in the view.
     *  @param fg The Drawable to be drawn on top of the children.
     *  @see #getForeground()
     */
    @Override
    public void setForeground(final Drawable fg) {
        // Setting the same drawable again does nothing.
        if (this.foreground != fg) {
            if (this.foreground != null) {
                // The old drawable is detached so it no longer invalidates or schedules on this
                // view.
                this.foreground.setCallback(null);
                this.unscheduleDrawable(this.foreground);
            }
            this.foreground = fg;
            this.boundsChanged = true;

            if (fg != null) {
                // Without this, a layout that does not draw would never call draw(), and the
                // foreground would stay hidden.
                this.setWillNotDraw(false);
                fg.setCallback(this);
                if (fg.isStateful()) {
                    final int[] state = this.getDrawableState();
                    fg.setState(state);
                }
                if (this.foregroundGravity == Gravity.FILL) {
                    final Rect padding = new Rect();
                    fg.getPadding(padding);
                }
            } else this.setWillNotDraw(true);

            this.requestLayout();
            this.invalidate();
        }
    }

    /** Describes how the foreground is positioned. Defaults to FILL.
     *
     *  @param gravity See {@link Gravity}
     *  @see #getForegroundGravity()
     */
    @Override
    public void setForegroundGravity(final int gravity) {
        if (this.foregroundGravity != gravity) {
            int actualGravity = gravity;
            // Missing axes get defaults: Gravity.BOTTOM alone is stored as BOTTOM | START. The
            // comparison above uses the value before these defaults are added.
            if ((actualGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                actualGravity |= Gravity.START;
            }
            if ((actualGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                actualGravity |= Gravity.TOP;
            }
            this.foregroundGravity = actualGravity;
            this.boundsChanged = true;
            if ((actualGravity == Gravity.FILL) && (this.foreground != null)) {
                final Rect padding = new Rect();
                this.foreground.getPadding(padding);
            }
            this.requestLayout();
            this.invalidate();
        }
    }

    @Override
    public final boolean verifyDrawable(final Drawable who) {
        // This accepts invalidation and scheduling from the foreground drawable.
        return super.verifyDrawable(who) || (who == this.foreground);
    }
}
