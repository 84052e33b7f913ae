package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Toasts of the map and measure screens, plus small string and number helpers. */
public final class ToastUtils {
    private ToastUtils() {
    }

    /** Shows the text of resId, read through context, as a toast on toastContext. */
    public static void showToast(Context context, int resId, Context toastContext, int duration) {
        Toast.makeText(toastContext, context.getString(resId), duration).show();
    }

    /**
     * Appends text and then suffix to builder and returns the whole text. Used to build lists
     * such as "roads,rivers," one item at a time.
     */
    public static String concat(StringBuilder builder, String text, String suffix) {
        builder.append(text);
        builder.append(suffix);
        return builder.toString();
    }

    /** prefix followed by the decimal value, for example "at index 3". */
    public static String appendInt(int value, String prefix) {
        return prefix + value;
    }

    /**
     * (a - b) * factor + offset. With a the end, b and offset the start and factor a fraction
     * it interpolates between start and end; with factor a - b it adds a squared difference.
     */
    public static double addProduct(double a, double b, double factor, double offset) {
        return (a - b) * factor + offset;
    }

    /**
     * One sine term of a series added to sum: sin(x * multiple) times coefficient, plus sum.
     */
    public static double evalSeries(double x, double multiple, double coefficient, double sum) {
        return Math.sin(x * multiple) * coefficient + sum;
    }

    /** The y of a point at angle (radians) and radius around a centre with y centerY. */
    public static double polarOffset(double angle, double radius, double centerY) {
        return Math.sin(angle) * radius + centerY;
    }
}
