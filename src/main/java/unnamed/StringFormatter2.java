package unnamed;

import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Helpers shared by many screens: screen size, label texts, coordinate pairs, message dialogs
 * and a few number and string helpers.
 */
public final class StringFormatter2 {
    private StringFormatter2() {
    }

    /** The size and density of display, for example to size a banner to the screen width. */
    public static DisplayMetrics getDisplayMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * Shows label (the builder's text), value and suffix in view, for example "Acc: " 4.0 and
     * " m" give "Acc: 4.0 m".
     */
    public static void setFormattedText(double value, StringBuilder label, String suffix, TextView view) {
        label.append(value);
        label.append(suffix);
        view.setText(label.toString());
    }

    /** first and second joined, for example "Area: " and "12.5" give "Area: 12.5". */
    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * first, second, third and fourth joined, for example "well", " [", "dry" and "]" give
     * "well [dry]".
     */
    public static String format(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    /** Appends the three texts to builder and returns the whole text. */
    public static String buildString(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    /**
     * Two numbers joined by separator, for example 5.1, 101.2 and "," give "5.1,101.2", the way
     * points are stored.
     */
    public static String joinCoordinates(double first, double second, String separator) {
        return first + separator + second;
    }

    /**
     * A builder holding prefix, red, separator, green and separator, for example "255,", 12, ","
     * 200 and "," give "255,12,200,". The caller appends the blue value.
     */
    public static StringBuilder buildColorString(String prefix, int red, String separator, int green, String separator2) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(red);
        builder.append(separator);
        builder.append(green);
        builder.append(separator2);
        return builder;
    }

    /** A builder holding text and then label, for the caller to go on appending. */
    public static StringBuilder newBuilder(String text, String label) {
        StringBuilder builder = new StringBuilder(text);
        builder.append(label);
        return builder;
    }

    /** Adds a button with text and listener (null just closes) and shows the dialog. */
    public static void showWithButton(AlertDialog.Builder builder, String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        builder.show();
    }

    /** numerator times x over denominator, plus base: one term of a series added to the rest. */
    public static double addScaled(double x, double numerator, double denominator, double base) {
        return numerator * x / denominator + base;
    }

    /**
     * The branch of a satellite system in the signal tables: GPS 0, GLONASS 1, Galileo 2, QZSS
     * 3, BeiDou 4, SBAS 5 and NavIC (IRNSS) 6. constellationType is a GnssStatus constant; an
     * unknown one gives -1.
     */
    public static int ordinalOf(int constellationType) {
        switch (constellationType) {
            case 1: // GnssStatus.CONSTELLATION_GPS
                return 0;
            case 3: // GnssStatus.CONSTELLATION_GLONASS
                return 1;
            case 6: // GnssStatus.CONSTELLATION_GALILEO
                return 2;
            case 4: // GnssStatus.CONSTELLATION_QZSS
                return 3;
            case 5: // GnssStatus.CONSTELLATION_BEIDOU
                return 4;
            case 2: // GnssStatus.CONSTELLATION_SBAS
                return 5;
            case 7: // GnssStatus.CONSTELLATION_IRNSS
                return 6;
            default:
                return -1;
        }
    }
}
