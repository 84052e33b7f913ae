package unnamed;

import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.appcompat.app.AlertDialog;

/** Helpers of the KML, 3D terrain and target map screens and of the WMS projections. */
public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * The 0-based branch of a 1-based code: 1 gives 0, 2 gives 1 and so on. For example the
     * camera presets 1 to 4 (3D, top, north, east) and the projection kinds 1 to 3 (web
     * Mercator, geographic, projected).
     */
    public static int ordinalOf(int code) {
        return code - 1;
    }

    /** A builder holding prefix, name and separator, for the caller to append a reason. */
    public static StringBuilder builderOf(String prefix, String name, String separator) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(name);
        builder.append(separator);
        return builder;
    }

    /** prefix followed by name, for example "Unsupported CRS " and "EPSG:9999". */
    public static String concat(String prefix, String name) {
        return prefix + name;
    }

    /** The size and density of display, for example to size a banner to the screen width. */
    public static DisplayMetrics getDisplayMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    /** Adds a button with text and listener (null just closes) and shows the dialog. */
    public static void showWithButton(AlertDialog.Builder builder, String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        builder.show();
    }
}
