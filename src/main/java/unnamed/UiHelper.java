package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Toast;

/** Helpers of the launcher cards and the map menus: card press animation, screens, dialogs and toasts. */
public final class UiHelper {
    private UiHelper() {
    }

    /**
     * An animation of view to the given scale over duration milliseconds. The caller adds its
     * end action and starts it.
     */
    public static ViewPropertyAnimator animateScale(View view, float scaleX, float scaleY, long duration) {
        return view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration);
    }

    /** Starts the screen activityClass from context. */
    public static void openActivity(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    /** Finds two views under root and sets their visibilities. */
    public static void setVisibility(View root, int firstId, int firstVisibility, int secondId, int secondVisibility) {
        root.findViewById(firstId).setVisibility(firstVisibility);
        root.findViewById(secondId).setVisibility(secondVisibility);
    }

    /** Creates and shows the dialog. With cancelable true a touch outside the dialog closes it. */
    public static void showDialog(AlertDialog.Builder builder, boolean cancelable) {
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    /** Shows the text of resId, read through context, as a toast on toastContext. */
    public static void showToast(Context context, int resId, Context toastContext, int duration) {
        Toast.makeText(toastContext, context.getString(resId), duration).show();
    }
}
