/*
 * Prints and parses a fixed literal text: printing appends it unchanged, and both a() and d()
 * report its length.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;

import org.joda.time.DateTimeZone;

public final class LiteralPrinterParser implements xp1, vp1 {
    public final String text;

    public LiteralPrinterParser(String text) {
        this.text = text;
    }

    @Override
    public final int a() {
        return this.text.length();
    }

    @Override
    public final void b(StringBuilder appendable, long instant, DateTimeChronology chrono, int displayOffset, DateTimeZone displayZone, Locale locale) throws IOException {
        appendable.append(this.text);
    }

    @Override
    public final int d() {
        return this.text.length();
    }

    /**
     * Returns the position just after the literal on a match, else ~position; e.g. literal "T" at
     * 10 gives 11, or ~10 = -11 on a mismatch.
     */
    @Override
    public final int c(hm0 bucket, String text, int position) {
        String str = this.text;
        if (ZoneMatcher.matchesAt(text, position, str)) {
            return str.length() + position;
        }
        return ~position;
    }
}
