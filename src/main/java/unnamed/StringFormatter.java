package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Toasts, share texts and sensor smoothing of the converter, list and compass screens. */
public final class StringFormatter {
    private StringFormatter() {
    }

    /** Shows the text of resId, read through context, as a toast on toastContext. */
    public static void showToast(Context context, int resId, Context toastContext, int duration) {
        Toast.makeText(toastContext, context.getString(resId), duration).show();
    }

    /**
     * A builder holding label, value and nextLabel, for example "Latitude: ", 5.1 and
     * " Longitude: ". The caller appends the rest of the text.
     */
    public static StringBuilder startBuilder(String label, double value, String nextLabel) {
        StringBuilder builder = new StringBuilder(label);
        builder.append(value);
        builder.append(nextLabel);
        return builder;
    }

    /**
     * Low-pass filter step: moves previous toward sample by the fraction alpha, that is
     * (sample - previous) * alpha + base, where base is normally previous. Smooths noisy
     * sensor values.
     */
    public static float lowPass(float sample, float previous, float alpha, float base) {
        return (sample - previous) * alpha + base;
    }

    /**
     * Appends id, open, name and close to builder and returns the whole text, for example an
     * overlay name ending in "12(Field A)".
     */
    public static String formatOverlayName(String id, String open, String name, String close, StringBuilder builder) {
        builder.append(id);
        builder.append(open);
        builder.append(name);
        builder.append(close);
        return builder.toString();
    }
}
