package unnamed;

import java.text.NumberFormat;

/**
 * Number-to-text helpers for the location screens.
 */
public final class NumberTextFormatter {

    private NumberTextFormatter() {
    }

    /** The value with two decimals and the suffix, appended to the builder; returns the text. */
    public static String formatWithSuffix(double value, String suffix, StringBuilder builder) {
        return builder.append(CoordinateFormatter.formatNumber(value)).append(suffix).toString();
    }

    /**
     * Appends the value divided by unitInMetres (two decimals), e.g. metres over 0.3048 gives
     * feet.
     */
    public static void appendScaled(double value, double unitInMetres, StringBuilder builder) {
        builder.append(CoordinateFormatter.formatNumber(value / unitInMetres));
    }

    /** The value times the factor, rounded to three decimals and written with the format. */
    public static String formatScaled(double value, double factor, NumberFormat numberFormat) {
        return numberFormat.format(CoordinateFormatter.roundValue(value * factor));
    }

    /** The value rounded to three decimals, written with the format, between the builder's text and the suffix. */
    public static String formatWithBuilder(double value, NumberFormat numberFormat, StringBuilder builder, String suffix) {
        return builder.append(numberFormat.format(CoordinateFormatter.roundValue(value))).append(suffix).toString();
    }
}
