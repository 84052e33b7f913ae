/*
 * Sets a view's visibility around an animation or transition and keeps the parent's layout
 * suppressed while it runs, starting in the constructor. A forward end or a pause sends the final
 * visibility to tz3.b unless cancelled, and a forward end then releases suppression. A reverse
 * start or a resume passes 0 (View.VISIBLE) instead. Cancelling only skips these visibility
 * changes; the end paths still release suppression.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class ViewVisibilityAnimatorListener
        extends AnimatorListenerAdapter
        implements sq3 {
    public final View view;
    public final int finalVisibility;
    public final ViewGroup parent;
    /**
     * True only while this listener holds the parent's suppression; it stays false when there is
     * no parent.
     */
    public boolean layoutSuppressed;
    public final boolean canSuppressLayout;
    public boolean cancelled = false;

    public ViewVisibilityAnimatorListener(View view, int n) {
        this.view = view;
        this.finalVisibility = n;
        this.parent = (ViewGroup) view.getParent();
        this.canSuppressLayout = true;
        suppressLayout(true);
    }

    @Override
    public final void c(tq3 transition) {
        transition.w(this);
    }

    @Override
    public final void f(tq3 transition) {
    }

    public final void suppressLayout(boolean bl) {
        // A request for the state already held is ignored, so several end and pause paths can each
        // release without repeating the call.
        if (!canSuppressLayout || this.layoutSuppressed == bl) {
            return;
        }
        if (this.parent != null) {
            this.layoutSuppressed = bl;
            FormatUtil.suppressLayout(this.parent, bl);
        }
    }

    @Override
    public final void a(tq3 transition) {
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean bl) {
        // Only a forward end (bl false) applies the final visibility and releases suppression; a
        // reverse end does neither.
        if (!bl) {
            if (!this.cancelled) {
                tz3.b(this.view, this.finalVisibility);
                if (this.parent != null) {
                    this.parent.invalidate();
                }
            }
            suppressLayout(false);
        }
    }

    // Makes the view visible again while the transition is resumed.
    @Override
    public final void e() {
        suppressLayout(true);
        if (!this.cancelled) {
            tz3.b(this.view, 0);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            tz3.b(this.view, this.finalVisibility);
            if (this.parent != null) {
                this.parent.invalidate();
            }
        }
        suppressLayout(false);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Only sets a flag: later end, pause and resume callbacks still run but skip their
        // visibility changes.
        this.cancelled = true;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator, boolean bl) {
        // On a reverse start, 0 (View.VISIBLE) is passed to tz3.b before the animation plays
        // backward.
        if (bl) {
            tz3.b(this.view, 0);
            if (this.parent != null) {
                this.parent.invalidate();
            }
        }
    }

    // Applies the final visibility while the transition is paused.
    @Override
    public final void b() {
        suppressLayout(false);
        if (!this.cancelled) {
            tz3.b(this.view, this.finalVisibility);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

}
