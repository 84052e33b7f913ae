/*
 * Drag callback that drives either a BottomSheetBehavior (kind 0) or a SideSheetBehavior (other
 * kinds) through the same target field. Each callback casts target to the behavior its kind
 * expects, so kind and target type must match or the cast throws. The bottom sheet moves only
 * vertically and the side sheet only horizontally, because the other axis's clamp returns the
 * view's current position. Drag start calls M or x, each move calls A or edits the side sheet's
 * layout, and release picks a target state passed to O or z.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class SheetDragCallback extends Equality {
    /**
     * 0 selects the bottom sheet and every other value selects the side sheet, except in
     * getViewHorizontalDragRange, where only 1 does.
     */
    public final byte kind;
    /**
     * Kept as the base type and cast in each callback according to kind.
     */
    public final SheetBehaviorBase target;

    public SheetDragCallback(SheetBehaviorBase b, byte kind) {
        super(0);
        this.kind = kind;
        this.target = b;
    }

    /**
     * For the bottom sheet, the requested top i is passed to CoroutineScopeUtils.clamp along with
     * E() and this callback's vertical drag range. For the side sheet the current top is returned,
     * so vertical motion has no effect.
     */
    @Override
    public final int clampViewPositionVertical(View view, int i) {
        switch (this.kind) {
            case 0: {
                BottomSheetBehavior behavior = (BottomSheetBehavior) this.target;
                return CoroutineScopeUtils.clamp(i, behavior.E(), getViewVerticalDragRange());
            }
            default: {
                return view.getTop();
            }
        }
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int i) {
        switch (this.kind) {
            case 0: {
                // The bottom sheet returns the current left, so horizontal motion has no effect.
                return view.getLeft();
            }
            default: {
                SideSheetBehavior behavior = (SideSheetBehavior) this.target;
                int v = behavior.a.w();
                int v2 = behavior.a.v();
                return CoroutineScopeUtils.clamp(i, v, v2);
            }
        }
    }

    @Override
    public final int getViewVerticalDragRange() {
        switch (this.kind) {
            case 0: {
                BottomSheetBehavior behavior = (BottomSheetBehavior) this.target;
                // Returns d1 when P0 is set, otherwise N0; the same value is the last argument of
                // the vertical clamp.
                if (behavior.P0) {
                    return behavior.d1;
                }
                return behavior.N0;
            }
            default: {
                return super.getViewVerticalDragRange();
            }
        }
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        switch (this.kind) {
            // Returns the sum of X and H. Kinds other than 1, the bottom sheet included, fall back
            // to the base class.
            case 1: {
                SideSheetBehavior behavior = (SideSheetBehavior) this.target;
                int y = behavior.X;
                int y2 = behavior.H;
                return y + y2;
            }
            default: {
                return super.getViewHorizontalDragRange(view);
            }
        }
    }

    @Override
    public final void onViewDragStateChanged(int i) {
        switch (this.kind) {
            case 0: {
                // Acts only on drag state 1, and only when the behavior's flag (R0 or n) is set;
                // it then forwards 1 to M or x.
                if (i == 1) {
                    BottomSheetBehavior behavior = (BottomSheetBehavior) this.target;
                    if (behavior.R0) {
                        behavior.M(1);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                if (i == 1) {
                    SideSheetBehavior behavior = (SideSheetBehavior) this.target;
                    if (behavior.n) {
                        behavior.x(1);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        switch (this.kind) {
            // Each new top is passed to A.
            case 0: {
                ((BottomSheetBehavior) this.target).A(top);
                return;
            }
            default: {
                // The side sheet view held by Z is adjusted only while it is still referenced and
                // has margin layout params. setLayoutParams reapplies the params after a.Z edits
                // them.
                SideSheetBehavior behavior = (SideSheetBehavior) this.target;
                Reference ref = behavior.Z;
                View sheet = null;
                if (ref != null) {
                    sheet = (View) ref.get();
                }
                if (sheet != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sheet.getLayoutParams();
                    if (params != null) {
                        behavior.a.Z(params, view.getLeft(), view.getRight());
                        sheet.setLayoutParams(params);
                    }
                }
                // When B0 is empty nothing more happens; otherwise a.h receives the new left
                // before the set is iterated.
                Set set = behavior.B0;
                if (!set.isEmpty()) {
                    behavior.a.h(left);
                    Iterator it = set.iterator();
                    if (!it.hasNext()) {
                        return;
                    }
                    // any registered callback is not supported here
                    throw StringFormatter2.nextElementError(it);
                }
                return;
            }
        }
    }

    @Override
    public final void onViewReleased(View view, float xvel, float yvel) {
        int targetState;
        switch (this.kind) {
            case 0: {
                BottomSheetBehavior behavior = (BottomSheetBehavior) this.target;
                // Starts at 3 and the cases below may change it; the chosen state is always passed
                // to O together with true.
                targetState = 3;
                // An upward fling keeps 3, except that a top below L0 gives 6 when b is not set.
                if (yvel < 0.0f) {
                    if (!behavior.b) {
                        int top = view.getTop();
                        SystemClock.uptimeMillis();
                        if (top > behavior.L0) {
                            targetState = 6;
                        }
                    }
                } else if (!behavior.P0 || !behavior.N(view, yvel)) {
                    // With no vertical speed, or a mainly horizontal fling, the position decides.
                    // With b set, 4 is chosen when top is at least as far from K0 as from N0, and
                    // 3 otherwise.
                    if (yvel == 0.0f || Math.abs(xvel) > Math.abs(yvel)) {
                        int top2 = view.getTop();
                        if (behavior.b) {
                            if (Math.abs(top2 - behavior.K0) >= Math.abs(top2 - behavior.N0)) {
                                targetState = 4;
                            }
                        } else {
                            int firstOffset = behavior.L0;
                            int secondOffset = behavior.N0;
                            // Above L0, top itself is compared with its distance to N0. For
                            // example, with L0 150 and N0 180, top 100 gives 100 >= 80, so 6; a
                            // failing comparison gives 3.
                            if (top2 < firstOffset) {
                                if (top2 >= Math.abs(top2 - secondOffset)) {
                                    targetState = 6;
                                }
                            } else if (Math.abs(top2 - firstOffset) < Math.abs(top2 - secondOffset)) {
                                targetState = 6;
                            } else {
                                targetState = 4;
                            }
                        }
                    } else {
                        // A mainly downward fling gives 4, or 6 when b is not set and top is
                        // strictly nearer L0 than N0.
                        targetState = 4;
                        if (!behavior.b) {
                            int top3 = view.getTop();
                            if (Math.abs(top3 - behavior.L0) < Math.abs(top3 - behavior.N0)) {
                                targetState = 6;
                            }
                        }
                    }
                } else {
                    if (Math.abs(xvel) < Math.abs(yvel) && yvel > behavior.e) {
                        targetState = 5;
                    } else {
                        int top4 = view.getTop();
                        int limit = behavior.d1;
                        // Otherwise the position is compared with the midpoint of E() and d1. With
                        // E() 100 and d1 1000 the midpoint is 550, so top 600 gives 5 and top 300
                        // gives 3. Top 300 gives 6 instead when b is not set and top is no nearer
                        // E() than L0.
                        if (top4 <= (behavior.E() + limit) / 2) {
                            if (!behavior.b && Math.abs(view.getTop() - behavior.E()) >= Math.abs(view.getTop() - behavior.L0)) {
                                targetState = 6;
                            }
                        } else {
                            targetState = 5;
                        }
                    }
                }
                behavior.O(view, targetState, true);
                return;
            }
            default: {
                SideSheetBehavior behavior2 = (SideSheetBehavior) this.target;
                targetState = 3;
                // The side sheet starts at 3 and keeps it whenever a.D(xvel) is true.
                if (!behavior2.a.D(xvel)) {
                    // When a.S(view, xvel) holds, 5 is chosen if a.F(xvel, yvel) or a.E(view) is
                    // true, and 3 otherwise.
                    if (behavior2.a.S(view, xvel)) {
                        if (behavior2.a.F(xvel, yvel) || behavior2.a.E(view)) {
                            targetState = 5;
                        }
                    } else if (xvel != 0.0f && Math.abs(xvel) > Math.abs(yvel)) {
                        targetState = 5;
                    } else {
                        // Otherwise the nearer of a.t() and a.u() decides, and ties give 5. With t
                        // 0 and u 300, left 150 gives 5 and left 100 gives 3.
                        int left = view.getLeft();
                        if (Math.abs(left - behavior2.a.t()) >= Math.abs(left - behavior2.a.u())) {
                            targetState = 5;
                        }
                    }
                }
                behavior2.z(view, targetState, true);
                return;
            }
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int i) {
        // Despite its name, a true value here means the view matches the behavior's sheet
        // reference.
        boolean isIgnored = true;
        switch (this.kind) {
            case 0: {
                BottomSheetBehavior behavior = (BottomSheetBehavior) this.target;
                int state = behavior.V0;
                // No capture while the state is 1 or m1 is set.
                if (state == 1 || behavior.m1) {
                    return false;
                }
                // In state 3 with the pointer id equal to j1, capture is refused if the view taken
                // from l1 (when f is set) or from the first entry of f1_2 can still scroll upward.
                if (state == 3 && behavior.j1 == i) {
                    View view2 = null;
                    if (behavior.f) {
                        Reference reference = behavior.l1;
                        if (reference != null) {
                            view2 = (View) reference.get();
                        }
                    } else {
                        ArrayList arrayList = behavior.f1_2;
                        if (!arrayList.isEmpty()) {
                            view2 = (View) ((WeakReference) arrayList.get(0)).get();
                        }
                    }
                    if (view2 != null && view2.canScrollVertically(-1)) {
                        return false;
                    }
                }
                SystemClock.uptimeMillis();
                Reference reference2 = behavior.e1;
                // Capture succeeds only for the exact view held by e1; a null reference or any
                // other view returns false.
                if (reference2 == null || reference2.get() != view) {
                    isIgnored = false;
                }
                if (isIgnored) {
                    return true;
                }
                return false;
            }
            default: {
                SideSheetBehavior behavior2 = (SideSheetBehavior) this.target;
                // The side sheet refuses capture in state 1 and otherwise accepts only the view
                // held by Y.
                if (behavior2.A == 1) {
                    return false;
                }
                Reference reference3 = behavior2.Y;
                if (reference3 == null || reference3.get() != view) {
                    isIgnored = false;
                }
                if (isIgnored) {
                    return true;
                }
                return false;
            }
        }
    }
}
