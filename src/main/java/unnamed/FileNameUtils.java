package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the KML, overlay and route screens: export file names, photo files, distance and
 * area text, colour text and toasts.
 */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /** Shows the text of resId, read through context, as a toast on toastContext. */
    public static void showToast(Context context, int resId, Context toastContext, int duration) {
        Toast.makeText(toastContext, context.getString(resId), duration).show();
    }

    /**
     * A file name made of the current date and time and extension, appended to builder, for
     * example "20240131_154500.gpx".
     */
    public static String buildFileName(String extension, StringBuilder builder) {
        builder.append(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()));
        builder.append(extension);
        return builder.toString();
    }

    /** Deletes the file at path, for example a feature photo. A missing file is left alone. */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /*
     * A colour is stored as text "alpha,red,green,blue", for example "255,0,128,64". It is built
     * with appendAlpha, appendRed and appendGreen on one StringBuilder, then finishColor.
     */

    /** Appends the alpha of color (0 to 255) and separator. */
    public static void appendAlpha(int color, String separator, StringBuilder builder) {
        builder.append(Color.alpha(color));
        builder.append(separator);
    }

    /** Appends the red of color (0 to 255) and separator. */
    public static void appendRed(int color, String separator, StringBuilder builder) {
        builder.append(Color.red(color));
        builder.append(separator);
    }

    /** Appends the green of color (0 to 255) and separator. */
    public static void appendGreen(int color, String separator, StringBuilder builder) {
        builder.append(Color.green(color));
        builder.append(separator);
    }

    /** Appends the blue of color (0 to 255) and returns the whole colour text. */
    public static String finishColor(int color, StringBuilder builder) {
        builder.append(Color.blue(color));
        return builder.toString();
    }

    /**
     * Appends the blue of color to builder, which already holds "red,green,", and returns the
     * colour text "red,green,blue".
     */
    public static String formatRgb(int color, StringBuilder builder) {
        builder.append(Color.blue(color));
        return builder.toString();
    }

    /** value followed by suffix, for example 12.5 and " m" give "12.5 m". */
    public static String formatDistance(double value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /** Appends value divided by factor, for example metres divided by 0.3048 give feet. */
    public static void formatDistanceScaled(double value, double factor, StringBuilder builder) {
        builder.append(value / factor);
    }

    /**
     * value times factor, written with format. For example 2,500,000 m² times 1.0e-6 gives
     * "2.5" (km²).
     */
    public static String formatScaled(double value, double factor, NumberFormat format) {
        return format.format(value * factor);
    }

    /** value written with format and followed by suffix, for example "1,250.5 m". */
    public static String formatValue(double value, NumberFormat format, StringBuilder builder, String suffix) {
        builder.append(format.format(value));
        builder.append(suffix);
        return builder.toString();
    }
}
