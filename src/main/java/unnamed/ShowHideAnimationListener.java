/*
 * Updates a popup's view at the start and end of its show and hide animations, with the type byte
 * choosing the target's class and the steps. Types 0 and 1 show: at start t0 becomes visible, and
 * at end alpha goes back to 1, d(null) is called on D0 and D0 is cleared. Any other type acts only
 * at end: it hides t0, dismisses the PopupWindow if there is one, clears D0 the same way and asks
 * for fresh window insets. D0 must be set before any end callback.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import java.util.WeakHashMap;

public final class ShowHideAnimationListener extends AnimatorListenerBase {
    public final byte type;
    public final Object target;

    public ShowHideAnimationListener(Object obj, byte b) {
        super();
        type = b;
        target = obj;
    }

    @Override
    public final void onAnimationStart() {
        byte b = type;
        Object obj = target;
        switch (b) {
            // Type 0 reaches the PopupMenuDialog through the DialogWrapper's b field; type 1
            // receives it directly.
            case 0:
                ((DialogWrapper) obj).b.t0.setVisibility(View.VISIBLE);
                return;
            case 1:
                PopupMenuDialog popupMenuDialog = (PopupMenuDialog) obj;
                popupMenuDialog.t0.setVisibility(View.VISIBLE);
                // The parent is asked to reapply insets so the newly visible view is laid out
                // against current insets; this is skipped when the parent is not a View.
                if (popupMenuDialog.t0.getParent() instanceof View) {
                    View parentView = (View) popupMenuDialog.t0.getParent();
                    WeakHashMap weakHashMap = ViewCompat2.a;
                    parentView.requestApplyInsets();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationEnd() {
        byte b = type;
        Object obj = target;
        switch (b) {
            case 0:
                PopupMenuDialog popupMenuDialog = ((DialogWrapper) obj).b;
                // Alpha is set to exactly 1 when the animation ends; D0 is nulled after d(null),
                // so it must be non-null on each end call.
                popupMenuDialog.t0.setAlpha(1.0f);
                popupMenuDialog.D0.d(null);
                popupMenuDialog.D0 = null;
                return;
            case 1:
                PopupMenuDialog popupMenuDialog2 = (PopupMenuDialog) obj;
                popupMenuDialog2.t0.setAlpha(1.0f);
                popupMenuDialog2.D0.d(null);
                popupMenuDialog2.D0 = null;
                return;
            default:
                // For the default type the target is a SessionRequest whose c field holds the
                // PopupMenuDialog.
                PopupMenuDialog popupMenuDialog3 = (PopupMenuDialog) ((SessionRequest) obj).c;
                popupMenuDialog3.t0.setVisibility(View.GONE);
                PopupWindow popupWindow = popupMenuDialog3.B0;
                // A PopupWindow, if present, is dismissed; only when there is none does the parent
                // view reapply insets.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                } else if (popupMenuDialog3.t0.getParent() instanceof View) {
                    View parentView2 = (View) popupMenuDialog3.t0.getParent();
                    WeakHashMap weakHashMap2 = ViewCompat2.a;
                    parentView2.requestApplyInsets();
                }
                // e() runs on t0 once it is hidden, and the decor view F0 requests insets last.
                popupMenuDialog3.t0.e();
                popupMenuDialog3.D0.d(null);
                popupMenuDialog3.D0 = null;
                View decorView = popupMenuDialog3.F0;
                WeakHashMap weakHashMap3 = ViewCompat2.a;
                decorView.requestApplyInsets();
                return;
        }
    }
}
