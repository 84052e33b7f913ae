package unnamed;

import java.math.BigDecimal;

/**
 * An entity of the drawing. Its own part of the text is the handle, the AcDbEntity subclass
 * marker and layer 0; each entity writes its type before it and its data after it.
 */
public abstract class DxfEntity extends HexIdentifiedItem {

    @Override
    public String toDxfString() {
        return super.toDxfString() + "100\nAcDbEntity\n8\n0\n";
    }

    /**
     * The colour groups for an ARGB colour: 62 with the nearest of the standard colours 1 to 9
     * (for readers without true colour) and 420 with the exact RGB value. Alpha is not written.
     */
    public static String colorGroups(int argb) {
        int red = (argb >> 16) & 0xff;
        int green = (argb >> 8) & 0xff;
        int blue = argb & 0xff;
        int nearest = 7;
        long best = Long.MAX_VALUE;
        for (int[] entry : STANDARD_COLORS) {
            long dr = red - entry[1];
            long dg = green - entry[2];
            long db = blue - entry[3];
            long distance = dr * dr + dg * dg + db * db;
            if (distance < best) {
                best = distance;
                nearest = entry[0];
            }
        }
        return "62\n" + nearest + "\n420\n" + (argb & 0xffffff) + "\n";
    }

    /** A number as DXF readers take it: plain digits, never an exponent (1.0E7 gives 10000000). */
    public static String format(double value) {
        String text = Double.toString(value);
        if (text.indexOf('E') < 0 || Double.isNaN(value) || Double.isInfinite(value)) {
            return text;
        }
        return BigDecimal.valueOf(value).toPlainString();
    }

    /** Colour number and its RGB value. Number 7 is drawn black on a light background. */
    private static final int[][] STANDARD_COLORS = {
            {1, 255, 0, 0}, {2, 255, 255, 0}, {3, 0, 255, 0}, {4, 0, 255, 255}, {5, 0, 0, 255},
            {6, 255, 0, 255}, {7, 255, 255, 255}, {7, 0, 0, 0}, {8, 128, 128, 128}, {9, 192, 192, 192}
    };
}
