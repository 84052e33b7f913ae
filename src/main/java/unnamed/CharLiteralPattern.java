/*
 * Prints and parses a single fixed character in a date-time format. Parsing accepts the character
 * at the given position in either letter case. A parse returns the index after the match on
 * success; on failure it returns the bitwise complement of the failing position, which is negative
 * for any position from 0 up.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;

import org.joda.time.DateTimeZone;

public final class CharLiteralPattern implements DateTimePrinter, DateTimeParser
{
    public final char literal;
    
    public CharLiteralPattern(final char literal) {
        this.literal = literal;
    }
    
    @Override
    public final int estimatePrintedLength() {
        return 1;
    }
    
    @Override
    public final void printTo(final StringBuilder sb, final long instant, final DateTimeChronology chronology, final int displayOffset, final DateTimeZone dateTimeZone, final Locale locale) throws IOException {
        sb.append(this.literal);
    }
    
    @Override
    public final int parseInto(final DateTimeParserBucket bucket, final String text, final int position) {
        if (position < text.length()) {
            final char char1 = text.charAt(position);
            final char literal = this.literal;
            if (char1 != literal) {
                // case-insensitive comparison of the literal
                final char upperCase = Character.toUpperCase(char1);
                final char upperCase2 = Character.toUpperCase(literal);
                // Upper-cased and then lower-cased forms are both compared, so letters with uneven
                // case mappings still match; for example a literal 'T' accepts 't'.
                if (upperCase != upperCase2 && Character.toLowerCase(upperCase) != Character.toLowerCase(upperCase2)) {
                    // Failure at position 3 returns 3 ^ 0xFFFFFFFF, which is -4; complementing it
                    // again gives back 3.
                    return position ^ 0xFFFFFFFF;
                }
            }
            return position + 1;
        }
        // At or past the end of the text there is no character to match, so the failure form of
        // the position is returned.
        return position ^ 0xFFFFFFFF;
    }
    
    @Override
    public final int estimateParsedLength() {
        return 1;
    }
}
