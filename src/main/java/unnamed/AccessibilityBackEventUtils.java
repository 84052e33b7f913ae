/*
 * Static wrappers that call platform back-gesture and accessibility methods directly. Each is
 * marked @DoNotInline so the newer-API call stays in its own small method rather than being folded
 * into callers. toBackEventCompat copies a platform BackEvent into a BackEventData. The node
 * helpers return an AccessibilityNodeInfo's checked state, expanded state, supplemental
 * description and field-required flag unchanged.
 */
package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.BackEvent;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AccessibilityBackEventUtils {

    @NonNull
    @DoNotInline
    public static BackEventData toBackEventCompat(@NonNull BackEvent api34BackEvent) {
        float touchX = api34BackEvent.getTouchX();
        float touchY = api34BackEvent.getTouchY();
        float progress = api34BackEvent.getProgress();
        int swipeEdge = api34BackEvent.getSwipeEdge();
        // The frame time is read only on SDK 36 or later; older devices pass 0.
        long frameTimeMillis = Build.VERSION.SDK_INT >= 36 ? api34BackEvent.getFrameTimeMillis() : 0;
        // BackEventData takes the swipe edge first, then progress, touch X, touch Y and frame
        // time, which is not the order the values are read above.
        return new BackEventData(swipeEdge, progress, touchX, touchY, frameTimeMillis);
    }

    @DoNotInline
    public static int getCheckedState(@NonNull AccessibilityNodeInfo api35AccessibilityNodeInfo) {
        return api35AccessibilityNodeInfo.getChecked();
    }

    @DoNotInline
    public static int getExpandedStateCompat(@NonNull AccessibilityNodeInfo api35AccessibilityNodeInfo) {
        return api35AccessibilityNodeInfo.getExpandedState();
    }

    @Nullable
    @DoNotInline
    public static CharSequence getSupplementalDescriptionCompat(
            @NonNull AccessibilityNodeInfo api34AccessibilityNodeInfo) {
        return api34AccessibilityNodeInfo.getSupplementalDescription();
    }

    @DoNotInline
    public static boolean isFieldRequiredCompat(@NonNull AccessibilityNodeInfo api36AccessibilityNodeInfo) {
        return api36AccessibilityNodeInfo.isFieldRequired();
    }
}
