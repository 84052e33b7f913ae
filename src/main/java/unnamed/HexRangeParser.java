/*
 * Scans text lines for a pair of 8-digit hex values and keeps the first pair that is not all zero.
 * parseEntries tries the d string of every xq4 entry first, then of every mr4 entry, and stops at
 * the first line parseLine accepts. firstValue and secondValue start at -1 and are left unchanged
 * when no line matches.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HexRangeParser {
    public int firstValue = -1;
    public int secondValue = -1;

    /**
     * A line must begin with a space and an 8-digit hex field that is skipped, then two captured
     * 8-digit fields, each after one space; anything after them is ignored.
     */
    public static final Pattern LINE_PATTERN =
            Pattern.compile("^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");

    public final void parseEntries(dw4 entryList) {
        g87 entries = entryList.a(xq4.class, om4.c);
        int entryCount = entries.e;
        for (int i = 0; i < entryCount; i++) {
            // A true result means both fields are already set, so the scan ends here.
            boolean found = parseLine(((xq4) entries.get(i)).d);
            if (found) {
                return;
            }
        }
        g87 fallbackEntries = entryList.a(mr4.class, om4.b);
        int fallbackCount = fallbackEntries.e;
        for (int i = 0; i < fallbackCount; i++) {
            boolean found = parseLine(((mr4) fallbackEntries.get(i)).d);
            if (found) {
                return;
            }
        }
    }

    public final boolean parseLine(String line) {
        Matcher matcher = LINE_PATTERN.matcher(line);
        if (matcher.find()) {
            try {
                String firstHex = matcher.group(1);
                String secondHex = matcher.group(2);

                // Eight hex digits can exceed Integer.MAX_VALUE, as 80000000 does; parseInt then
                // throws and the catch below treats the line as no match.
                int first = Integer.parseInt(firstHex, 16);
                int second = Integer.parseInt(secondHex, 16);

                // Only set if at least one is non-zero
                if (first > 0 || second > 0) {
                    this.firstValue = first;
                    this.secondValue = second;
                    return true;
                }
            } catch (NumberFormatException e) {
                // Malformed values are treated as no match
            }
        }
        return false;
    }
}
