/*
 * Holds a length and parses text such as "100 km" or "2.5mi" into one. parse takes the leading run
 * of digits, signs, dots and commas as the number and the rest, trimmed and lowercased, as the
 * unit. It normalises the comma and dot separators, converts the number to a double and checks it.
 * Imperial units are stored in feet and metric units in metres, and imperial tells which, so
 * meters holds feet whenever imperial is true. Bad input of any kind goes to
 * Log2.throwIllegalArgument.
 */
package unnamed;

import java.util.Locale;

public final class Distance {
    public final double meters;
    public final boolean imperial;

    public Distance(double meters, boolean imperial) {
        this.meters = meters;
        this.imperial = imperial;
    }

    public static Distance parse(String str) {
        if (str == null) {
            Log2.throwIllegalArgument("Distance is null");
            return null;
        }
        String str2 = str.trim();
        int index = 0;
        while (index < str2.length()) {
            char ch = str2.charAt(index);
            // Scanning stops at the first other character, so "1e5 m" yields number "1" and unit
            // "e5 m", which then fails as an unknown unit.
            if (!Character.isDigit(ch) && ch != '.' && ch != ',' && ch != '-' && ch != '+') {
                break;
            }
            index++;
        }
        String substring = str2.substring(0, index).trim();
        // Locale.US keeps unit matching independent of the default locale, so "MI" always lowers
        // to "mi".
        String substring2 = str2.substring(index).trim().toLowerCase(Locale.US);
        if (substring.isEmpty() || substring2.isEmpty()) {
            Log2.throwIllegalArgument("Distance must be \"number unit\", e.g. \"100 km\": ".concat(str));
            return null;
        }
        // With a dot present, commas count as thousands separators: "1,234.5" becomes "1234.5".
        if (substring.contains(".")) {
            substring = substring.replace(",", "");
        } else {
            if (substring.indexOf(44) >= 0) {
                // Commas group thousands only when every later group has three digits; otherwise a comma is the decimal mark.
                String[] split = substring.split(",", -1);
                // "1,234,567" has only three-digit groups and becomes "1234567"; "1,5" becomes
                // "1.5", "12,3456" becomes "12.3456", and "1,5,3" becomes "1.5.3", which fails to
                // parse.
                boolean allGroupsThree = split.length > 1;
                for (int i = 1; i < split.length; i++) {
                    if (split[i].length() != 3) {
                        allGroupsThree = false;
                    }
                }
                if (allGroupsThree) {
                    substring = substring.replace(",", "");
                } else {
                    substring = substring.replace(',', '.');
                }
            }
        }
        double value;
        try {
            value = Double.parseDouble(substring);
        } catch (NumberFormatException e) {
            Log2.throwIllegalArgument("Cannot read the distance number: ".concat(str));
            return null;
        }
        // A minus passes the scan but any negative value fails here, and a digit string too long
        // for a double parses as infinity and fails too.
        if (Double.isNaN(value) || Double.isInfinite(value) || value < 0.0d) {
            Log2.throwIllegalArgument("Distance out of range: ".concat(str));
            return null;
        }
        switch (substring2) {
            case "'":
            case "ft":
            case "foot":
            case "feet":
                return new Distance(value, true);
            case "yd":
            case "yard":
            case "yards":
                // Yards times 3 and miles times 5280 give feet, so "2 mi" stores 10560 with
                // imperial true.
                return new Distance(3.0d * value, true);
            case "mi":
            case "mile":
            case "miles":
                return new Distance(value * 5280.0d, true);
            case "m":
            case "meter":
            case "meters":
            case "metre":
            case "metres":
                return new Distance(value, false);
            case "km":
            case "kilometer":
            case "kilometre":
            case "kilometers":
            case "kilometres":
                // Kilometres times 1000 give metres: "1,5 km" is read as 1.5 and stores 1500.
                return new Distance(1000.0d * value, false);
            default:
                Log2.throwIllegalArgument(StringFormatter2.format("Unknown distance unit \"", substring2, "\": ", str));
                return null;
        }
    }
}
