package unnamed;

import android.widget.TextView;

/**
 * Shows a number with a label and a unit in a TextView.
 */
public final class ViewTextHelper {

    private ViewTextHelper() {
    }

    /** Appends the value (two decimals) and the suffix to the builder and shows the whole text. */
    public static void appendAndShow(double value, StringBuilder builder, String suffix, TextView textView) {
        builder.append(CoordinateFormatter.formatNumber(value)).append(suffix);
        textView.setText(builder.toString());
    }
}
