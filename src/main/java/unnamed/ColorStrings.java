package unnamed;

import java.util.Locale;

/** Colour texts of imported shapes. */
public final class ColorStrings {
    /**
     * A colour as "#AARRGGBB" in upper case; "#RRGGBB" (or the same without '#') gets an opaque
     * alpha. Null or text that is no colour gives null.
     */
    public static String normalize(String color) {
        if (color == null) {
            return null;
        }
        String hex = color.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        if (!hex.matches("[0-9A-Fa-f]{6}|[0-9A-Fa-f]{8}")) {
            return null;
        }
        if (hex.length() == 6) {
            hex = "FF" + hex;
        }
        return "#" + hex.toUpperCase(Locale.US);
    }
}
