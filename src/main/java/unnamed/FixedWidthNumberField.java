/*
 * A Joda-Time printer element for a numeric date-time field. It reads the field's value for an
 * instant under the given chronology and pads it to at least minDigits digits. If reading the
 * value throws, it prints one placeholder character per minimum digit instead. The maximum printed
 * length comes from the inherited maxDigits.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;

import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;

public class FixedWidthNumberField extends SignedNumberParser {
    /**
     * The minimum printed width, used both for padding and for the placeholder count on failure.
     */
    public final int minDigits;

    public FixedWidthNumberField(DateTimeFieldType dateTimeFieldType, int maxDigits, boolean signed, int minDigits) {
        super(dateTimeFieldType, maxDigits, signed);
        this.minDigits = minDigits;
    }

    @Override
    public final void printTo(StringBuilder stringBuilder, long instant, DateTimeChronology chronology, int offset, DateTimeZone zone, Locale locale) throws IOException {
        // remaining is the pad width and, on failure, the countdown of placeholders. For example,
        // with minDigits 3 a failed read prints three replacement characters.
        int remaining = this.minDigits;
        try {
            // The field is resolved against the supplied chronology before reading, so the same
            // instant can print different values under different chronologies.
            FormatUtil.appendPadded(stringBuilder, this.field.getField(chronology).get(instant), remaining);
        } catch (RuntimeException ignored) {
            // the value could not be read: print one replacement character per digit
            while (true) {
                // next is taken before the check, so exactly remaining characters are appended
                // before the return; a minDigits of 0 or less prints nothing.
                int next = remaining - 1;
                if (remaining > 0) {
                    stringBuilder.append((char) 65533);
                    remaining = next;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public final int getMaxPrintedLength() {
        // The bound comes from the inherited maxDigits, not from minDigits.
        return this.maxDigits;
    }
}
