/*
 * Coalesces state updates for a bottom or side sheet: scheduleStateUpdate records the newest
 * requested state and posts the update task on the sheet's view for the next animation frame.
 * While posted is true, further requests only overwrite pendingState without posting again. The
 * constructor used fixes the behavior type and the runnable. Requests are dropped while the
 * behavior's view reference is unset or cleared.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class SheetStateScheduler {
    public final byte behaviorType;
    public final Runnable updateTask;
    public final ViewBehavior behavior;
    public boolean posted;
    /**
     * Stored as a byte, so only the low eight bits of the requested state are kept.
     */
    public byte pendingState;

    public SheetStateScheduler(SideSheetBehavior sideSheetBehavior) {
        behaviorType = 1;

        behavior = sideSheetBehavior;
        updateTask = new StopRunnable(this, (byte) 8);
    }

    public SheetStateScheduler(BottomSheetBehavior bottomSheetBehavior) {
        behaviorType = 0;

        behavior = bottomSheetBehavior;
        updateTask = new clickLayerE(this, (byte) 2);
    }

    public final void scheduleStateUpdate(int n) {
        switch (behaviorType) {
            default: {
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                Reference reference = bottomSheetBehavior.e1;
                if (reference == null || reference.get() == null) {
                    return;
                }
                // Later requests made before the task runs overwrite this, so only the newest
                // value is left for the task.
                this.pendingState = (byte) n;
                if (this.posted) return;
                View view = (View) bottomSheetBehavior.e1.get();
                clickLayerE clickLayerE = (clickLayerE) updateTask;
                view.postOnAnimation(clickLayerE);
                this.posted = true;
                return;
            }
            case 1:
        }
        // The side sheet path matches the bottom sheet one, using the behavior's Y view reference
        // and the StopRunnable task.
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) behavior;
        Reference reference = sideSheetBehavior.Y;
        if (reference == null || reference.get() == null) {
            return;
        }
        this.pendingState = (byte) n;
        if (this.posted) return;
        View view = (View) sideSheetBehavior.Y.get();
        StopRunnable stopRunnable = (StopRunnable) updateTask;
        view.postOnAnimation(stopRunnable);
        this.posted = true;
    }
}
