package unnamed;

import java.text.NumberFormat;

/** Distance text through a screen's NumberFormat. */
public final class NumberFormatUtils {

    private NumberFormatUtils() {
    }

    /** The value formatted and put between the prefix already in builder and the suffix. */
    public static String appendFormatted(double value, NumberFormat format, StringBuilder builder, String suffix) {
        return builder.append(format.format(value)).append(suffix).toString();
    }

    /** The value times factor (a unit conversion), formatted. */
    public static String formatScaled(double value, double factor, NumberFormat format) {
        return format.format(value * factor);
    }
}
