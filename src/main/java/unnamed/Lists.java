package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MapStyleOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the map, overlay and measure screens: toasts, dialog titles, export file names,
 * colour text, map type and style, and photo files.
 */
public final class Lists {
    private Lists() {
    }

    /** Shows the text of resId, read through context, as a toast on toastContext. */
    public static void showToast(Context context, int resId, Context toastContext, int duration) {
        Toast.makeText(toastContext, context.getString(resId), duration).show();
    }

    /**
     * Sets field's visibility, then the visibility of the panel with panelId under root, for
     * example View.GONE (8) or View.VISIBLE (0).
     */
    public static void setFieldAndPanelVisibility(View field, int fieldVisibility, View root, int panelId, int panelVisibility) {
        field.setVisibility(fieldVisibility);
        root.findViewById(panelId).setVisibility(panelVisibility);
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
     * Sets the dialog title to title followed by suffix, for example "Polygon (Field A" and ")"
     * give "Polygon (Field A)".
     */
    public static void setDialogTitle(StringBuilder title, String suffix, AlertDialog.Builder builder) {
        title.append(suffix);
        builder.setTitle(title.toString());
    }

    /**
     * A file name made of the current date and time and extension, appended to builder, for
     * example "20240131_154500.kml".
     */
    public static String buildFileName(String extension, StringBuilder builder) {
        builder.append(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()));
        builder.append(extension);
        return builder.toString();
    }

    /**
     * A file name made of name, with every match of regex replaced by replacement, and
     * extension. "\\s+" and "_" turn "My Site" into "My_Site.kml".
     */
    public static String sanitizedName(String name, String regex, String replacement, String extension, StringBuilder builder) {
        builder.append(name.replaceAll(regex, replacement));
        builder.append(extension);
        return builder.toString();
    }

    /** value followed by suffix, for example 12.5 and " m asl." give "12.5 m asl.". */
    public static String formatValue(double value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /** Appends value divided by factor, for example metres divided by 0.3048 give feet. */
    public static void appendConverted(double value, double factor, StringBuilder builder) {
        builder.append(value / factor);
    }

    /** Appends the four texts to builder in order. */
    public static void appendAll(String first, String second, String third, String fourth, StringBuilder builder) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    /** The four texts appended to builder, as one string: for example "12", "(", "Field" and ")" after a prefix. */
    public static String join(String first, String second, String third, String fourth, StringBuilder builder) {
        appendAll(first, second, third, fourth, builder);
        return builder.toString();
    }

    /** Deletes the file at path, for example a feature photo. A missing file is left alone. */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /** The element fromEnd places from the end of list: 1 is the last one. */
    public static <T> T elementFromEnd(int fromEnd, List<T> list) {
        return list.get(list.size() - fromEnd);
    }

    /**
     * Sets the map type (1 normal, 2 satellite, 3 terrain, 4 hybrid) and saves value under key
     * so the choice is restored next time.
     */
    public static void applyMapType(GoogleMap map, int mapType, SharedPreferences.Editor editor, String key, int value) {
        map.setMapType(mapType);
        editor.putInt(key, value);
        editor.apply();
    }

    /** Applies a JSON map style and saves value under key so the choice is restored next time. */
    public static void applyMapStyle(GoogleMap map, MapStyleOptions style, SharedPreferences.Editor editor, String key, int value) {
        map.setMapStyle(style);
        editor.putInt(key, value);
        editor.apply();
    }
}
