package unnamed;

import android.graphics.Color;

import java.util.Locale;

/** The colour of a feature from a text attribute (a COLOR, FILL or STROKE field of a shapefile). */
public final class ColorParser {
    /**
     * The colour text ("#RRGGBB", "#AARRGGBB" or a colour name such as "red") as "#AARRGGBB";
     * null when the text is empty or no colour.
     */
    public static String asText(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return String.format(Locale.ROOT, "#%08X", Color.parseColor(text.trim()));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
