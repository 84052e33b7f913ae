/*
 * Prints and parses a year field as two digits around a pivot year, with an optional mode that
 * also accepts longer or signed numbers. Printing writes the field value's magnitude modulo 100,
 * or two U+FFFD characters when the value cannot be read. Parsing stores its result as a saved
 * field on the ParseState. It returns the position after the consumed text, or the complement of
 * the position on failure. A plain two-digit run is expanded against pivotYear, while in
 * four-digit mode a signed number or any other digit count is stored as written.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;

import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;

public final class TwoDigitYearFormatter implements DatePrinter, DateParser {
    /**
     * When set, parsing accepts signed and longer numbers and the parse-length estimate becomes 4.
     * Printing is two digits either way.
     */
    public final boolean fourDigitMode;
    public final DateTimeFieldType fieldType;
    public final int pivotYear;

    public TwoDigitYearFormatter(DateTimeFieldType fieldType, int pivotYear, boolean fourDigitMode) {
        this.fieldType = fieldType;
        this.pivotYear = pivotYear;
        this.fourDigitMode = fourDigitMode;
    }

    @Override
    public final int estimateParsedLength() {
        return this.fourDigitMode ? 4 : 2;
    }

    @Override
    public final void printTo(StringBuilder builder, long instant, DateTimeChronology chronology, int offset, DateTimeZone zone, Locale locale) throws IOException {
        int year = -1;
        try {
            int y = this.fieldType.b(chronology).b(instant);
            // The sign is dropped before taking the last two digits, so -2023 and 2023 both print
            // 23.
            year = (y < 0 ? -y : y) % 100;
        } catch (RuntimeException ignored) {
            // value unavailable; printed as replacement characters below
        }
        if (year < 0) {
            builder.append((char)65533);
            builder.append((char)65533);
        } else {
            NumberPadder.appendPadded(builder, year, 2);
        }
    }

    @Override
    public final int parseInto(ParseState bucket, String text, int position) {
        int digitCount;
        int result;
        int high;
        int low;
        DateTimeChronology chronology = bucket.chronology;
        int remaining = text.length() - position;
        if (this.fourDigitMode) {
            boolean negative = false;
            boolean prefixed = false;
            digitCount = 0;
            while (digitCount < remaining) {
                char c = text.charAt(position + digitCount);
                // Only the first character may be a sign. A '-' stays inside the counted span and
                // becomes part of the number, while a '+' is stepped over.
                if (digitCount == 0 && (c == '-' || c == '+')) {
                    prefixed = true;
                    negative = c == '-';
                    if (negative) {
                        digitCount++;
                    } else {
                        // a leading '+' is skipped instead of counted
                        position++;
                        remaining--;
                    }
                    continue;
                }
                if (c < '0' || c > '9') {
                    break;
                }
                digitCount++;
            }
            if (digitCount == 0) {
                return ~position;
            }
            // Exactly two unsigned digits fall through to the pivot path below; anything else is
            // stored as the literal value.
            if (prefixed || digitCount != 2) {
                int finalResult;
                // Spans of nine or more characters go through Integer.parseInt, and shorter spans
                // are accumulated by hand.
                if (digitCount >= 9) {
                    finalResult = Integer.parseInt(text.subSequence(position, digitCount + position).toString());
                } else {
                    result = position + (negative ? 1 : 0);
                    try {
                        finalResult = text.charAt(result++) - '0';
                    } catch (StringIndexOutOfBoundsException ignored) {
                        return ~position;
                    }
                    for (int idx = result; idx < digitCount + position; ++idx) {
                        // The two shifts multiply by 10, so "1987" builds 1, 19, 198 and then
                        // 1987.
                        finalResult = ((finalResult << 3) + (finalResult << 1)) + text.charAt(idx) - 48;
                    }
                    if (negative) {
                        finalResult = -finalResult;
                    }
                }
                LocaleSortEntry entry = bucket.newSavedField();
                entry.field = this.fieldType.b(chronology);
                entry.value = finalResult;
                entry.text = null;
                entry.locale = null;
                return position + digitCount;
            }
        } else {
            // Without four-digit mode, at least two characters must remain.
            int min = Math.min(2, remaining);
            if (min < 2) {
                return ~position;
            }
        }
        char c0 = text.charAt(position);
        if (c0 < '0' || c0 > '9') {
            return ~position;
        }
        high = c0 - '0';
        char c1 = text.charAt(position + 1);
        if (c1 >= '0' && c1 <= '9') {
            low = high << 3;
            low = low + (high << 1) + c1 - 48;
            // With pivotYear 2000, result is 1950 and the bound is 50. So high is 100 for the
            // digits 23 and 0 for 67, and it goes with result, the bound and the two-digit value
            // into ToastUtils.combineYear.
            result = pivotYear - 50;
            // two-digit value below this bound belongs to the next century
            int lowerBound;
            if (result >= 0) {
                lowerBound = result % 100;
            } else {
                // Java's remainder keeps the sign, so pivotYear 30 gives (-19 % 100) + 99 = 80.
                lowerBound = (pivotYear - 49) % 100 + 99;
            }
            high = low < lowerBound ? 100 : 0;
            result = ToastUtils.combineYear(result, high, lowerBound, low);
            LocaleSortEntry entry = bucket.newSavedField();
            entry.field = this.fieldType.b(chronology);
            entry.value = result;
            entry.text = null;
            entry.locale = null;
            // Exactly two characters are consumed, and a following digit is not read.
            return position + 2;
        }
        return ~position;
    }

    @Override
    public final int estimatePrintedLength() {
        return 2;
    }
}
