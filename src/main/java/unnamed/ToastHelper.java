package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

/** Toasts of the overlay, contour and compass map screens, plus colour text and string joins. */
public final class ToastHelper {
    private ToastHelper() {
    }

    /** Shows the text of resId, read through context, as a toast on toastContext. */
    public static void showToast(Context context, int resId, Context toastContext, int duration) {
        Toast.makeText(toastContext, context.getString(resId), duration).show();
    }

    /**
     * Appends the blue of color to builder, which already holds "red,green,", and returns the
     * colour text "red,green,blue".
     */
    public static String appendBlue(int color, StringBuilder builder) {
        builder.append(Color.blue(color));
        return builder.toString();
    }

    /** first, separator and second joined, for example "EPSG", ":" and "4326". */
    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }
}
