/*
 * Runs a fling of a NavigationMenuView one animation frame at a time. Each run advances the
 * OverScroller and offers the frame's delta to nested-scrolling parents before and after the
 * view's own scrollStep. It then either reposts itself for the next frame or, when the fling ends,
 * turns leftover velocity into edge-glow absorption. The view's reusableIntPair is the one scratch
 * array for every consumed-distance exchange, so each step zeroes it before its call and reads it
 * right after. The animating and postponed flags hold back reposting until the frame's work is
 * done.
 */
package unnamed;

import android.widget.OverScroller;

import com.google.android.material.internal.NavigationMenuView;

import java.util.Arrays;
import java.util.WeakHashMap;

/** Drives a fling of the menu view, one animation frame per run. */
public final class EdgeScroller implements Runnable {
    public boolean animating;
    /**
     * Last scroller position reached, so each frame scrolls only the difference; for example, last
     * Y 100 and current Y 130 give a 30-pixel step.
     */
    public int scrollX;
    public int scrollY;
    /**
     * Set when a repost is asked for while a frame is still running; it is checked after animating
     * is cleared, to post the next frame.
     */
    public boolean postponed;
    public final OverScroller scroller;
    public final NavigationMenuView view;

    public EdgeScroller(NavigationMenuView view) {
        this.view = view;
        EaseOutInterpolator interpolator = EdgeUtils.INTERPOLATOR;
        this.postponed = false;
        this.animating = false;
        this.scroller = new OverScroller(view.getContext(), interpolator);
    }

    @Override
    public void run() {
        NavigationMenuView self = this.view;
        // consumed, pair and nestedPair all name this same array, which is why consumed[0] below
        // reads what the pre-scroll call wrote into pair.
        int[] consumed = self.reusableIntPair;
        ScrollAdapter innerView = self.layout;
        OverScroller overScroller = this.scroller;

        // Without a layout nothing can scroll, so the queued frame is removed and the fling is
        // stopped.
        if (innerView == null) {
            self.removeCallbacks(this);
            overScroller.abortAnimation();
        } else {
            this.postponed = false;
            this.animating = true;
            self.consumePendingUpdates();

            // Returns false once the fling is over; then only the end-of-frame handling after this
            // block runs.
            if (overScroller.computeScrollOffset()) {
                int currX = overScroller.getCurrX();
                int currY = overScroller.getCurrY();
                int unconsumedX = currX - this.scrollX;
                int unconsumedY = currY - this.scrollY;
                this.scrollX = currX;
                this.scrollY = currY;
                int[] pair = self.reusableIntPair;
                pair[0]    = 0;
                pair[1]    = 0;

                // Type 1 marks these nested-scroll calls as non-touch; whatever the parent takes
                // is removed from the delta before the view scrolls itself.
                if (self.dispatchNestedPreScroll(unconsumedX, unconsumedY, 1, pair, null)) {
                    unconsumedX -= consumed[0];
                    unconsumedY -= consumed[1];
                }

                // Mode 2 is View.OVER_SCROLL_NEVER; in any other mode the remaining delta is
                // passed to releaseGlowsOnScroll.
                if (self.getOverScrollMode() != 2) {
                    self.releaseGlowsOnScroll(unconsumedX, unconsumedY);
                }

                int consumedX = 0;
                int consumedY  = 0;

                if (self.adapter != null) {
                    consumed[0] = 0;
                    consumed[1] = 0;
                    self.scrollStep(unconsumedX, unconsumedY, consumed);
                    consumedX = consumed[0];
                    consumedY  = consumed[1];
                    unconsumedX  = unconsumedX - consumedX;
                    unconsumedY  = unconsumedY - consumedY;
                    self.layout.getClass();
                }

                if (!self.itemDecorations.isEmpty()) {
                    self.invalidate();
                }

                int[] nestedPair = self.reusableIntPair;
                nestedPair[0] = 0;
                nestedPair[1] = 0;
                self.dispatchNestedScroll(consumedX, consumedY, unconsumedX, unconsumedY, null, 1, nestedPair);
                // Remaining distance is what neither the view nor the parent took; for example, 12
                // unconsumed with 0 taken by the parent leaves 12 on that axis.
                int remainingX = unconsumedX - consumed[0];
                int remainingY = unconsumedY - consumed[1];

                if (consumedX != 0 || consumedY != 0) {
                    self.dispatchOnScrolled(consumedX, consumedY);
                }

                if (!EdgeUtils.awakenScrollBars(self)) {
                    self.invalidate();
                }

                // Example: X is done because currX equals finalX, and Y has 5 pixels nobody took,
                // so both axes are settled and the fling aborts even though the scroller is not
                // finished.
                boolean finishedX   = overScroller.getCurrX() == overScroller.getFinalX();
                boolean finishedY   = overScroller.getCurrY() == overScroller.getFinalY();
                // the fling ends once each axis has either reached its target or hit an edge
                boolean shouldAbort = overScroller.isFinished() || (finishedX || remainingX != 0) && (finishedY || remainingY != 0);
                self.layout.getClass();

                if (shouldAbort) {
                    if (self.getOverScrollMode() != 2) {
                        // Only the speed comes from the scroller; the direction comes from the
                        // sign of the remaining distance, so remainingX -3 with speed 900 gives
                        // veloX -900, which goes to the left glow.
                        int currVelocity = (int) overScroller.getCurrVelocity();
                        int veloX = remainingX < 0 ? -currVelocity : remainingX > 0 ? currVelocity : 0;
                        int veloY = remainingY < 0 ? -currVelocity : remainingY > 0 ? currVelocity : 0;
                        if (veloX < 0) {
                            self.ensureLeftGlow();
                            // A glow that is still animating is left as it is.
                            if (self.leftGlow.isFinished()) {
                                self.leftGlow.onAbsorb(-veloX);
                            }
                        } else if (veloX > 0) {
                            self.ensureRightGlow();
                            if (self.rightGlow.isFinished()) {
                                self.rightGlow.onAbsorb(veloX);
                            }
                        }

                        if (veloY < 0) {
                            self.ensureTopGlow();
                            if (self.topGlow.isFinished()) {
                                self.topGlow.onAbsorb(-veloY);
                            }
                        } else if (veloY > 0) {
                            self.ensureBottomGlow();
                            if (self.bottomGlow.isFinished()) {
                                self.bottomGlow.onAbsorb(veloY);
                            }
                        }

                        if (veloX != 0 || veloY != 0) {
                            WeakHashMap animatorMap = ViewCompat2.animatorMap;
                            self.postInvalidateOnAnimation();
                        }
                    }

                    // Ending the fling sets every prefetch entry to -1 and resets their count.
                    NestedScrollingState state = self.prefetchRegistry;
                    int[] entries = state.entries;
                    if (entries != null) {
                        Arrays.fill(entries, -1);
                    }
                    state.count = 0;
                } else {
                    // While this run is in progress, the repost is only recorded; the actual post
                    // happens after animating is cleared.
                    if (this.animating) {
                        this.postponed = true;
                    } else {
                        self.removeCallbacks(this);
                        WeakHashMap animatorMap = ViewCompat2.animatorMap;
                        self.postOnAnimation(this);
                    }

                    ScrollListener worker = self.scrollWorker;
                    if (worker != null) {
                        worker.onScrolled(self, consumedX, consumedY);
                    }
                }
            }

            self.layout.getClass();
            this.animating = false;

            // A deferred repost first removes any queued copy, so only one frame callback is
            // pending; otherwise the scroll state goes back to 0 and the non-touch nested scroll
            // ends.
            if (this.postponed) {
                self.removeCallbacks(this);
                WeakHashMap animatorMap = ViewCompat2.animatorMap;
                self.postOnAnimation(this);
            } else {
                self.setScrollState(0);
                self.stopNestedScroll(1);
            }
        }
    }

}
