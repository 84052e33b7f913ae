/*
 * Abstract parser and printer for one date-time field. parseInto reads up to maxDigits digits
 * starting at position, with an optional leading sign when allowSign is set, and stores the value
 * in the bucket's saved state for that field. It returns the index just past the number, or the
 * bitwise complement of position when no digits were read.
 */
package unnamed;

import org.joda.time.DateTimeFieldType;

public abstract class SignedNumberParser implements DateTimePrinter, DateTimeParser {
    public final boolean allowSign;
    public final DateTimeFieldType field;
    public final int maxDigits;

    public SignedNumberParser(DateTimeFieldType dateTimeFieldType, int maxDigits, boolean allowSign) {
        this.field = dateTimeFieldType;
        this.maxDigits = maxDigits;
        this.allowSign = allowSign;
    }

    @Override
    public final int getMaxDigits() {
        return this.maxDigits;
    }

    @Override
    public int parseInto(DateTimeParserBucket dateTimeParserBucket, String str, int position) {
        // Never reads past the string end: maxDigits 4 on "2024-01" at position 0 gives limit 4,
        // but at position 5 only 2.
        int limit = Math.min(this.maxDigits, str.length() - position);
        int length = 0;
        boolean negative = false;
        boolean positive = false;
        while (length < limit) {
            char charAt = str.charAt(position + length);
            // A sign is considered only as the first character, and only when allowSign is set.
            if (length == 0 && (charAt == '-' || charAt == '+') && this.allowSign) {
                negative = charAt == '-';
                positive = charAt == '+';
                // A sign is only taken when a digit follows it
                int next = length + 1;
                // A sign without a following digit leaves length at 0 and breaks, so the parse
                // fails.
                if (next < limit) {
                    char following = str.charAt(position + next);
                    if (following >= '0' && following <= '9') {
                        // The sign does not count towards the digit limit
                        limit++;
                        limit = Math.min(limit, str.length() - position);
                        length = next;
                        continue;
                    }
                }
            } else if (charAt >= '0' && charAt <= '9') {
                length++;
                continue;
            }
            break;
        }
        if (length == 0) {
            // The complement is negative and encodes where the failure happened: position 3
            // returns -4.
            return ~position;
        }
        int end;
        int value;
        // Long runs go through Integer.parseInt, which throws NumberFormatException for values
        // outside the int range. A '+' is skipped, and a '-' is left for parseInt to handle.
        if (length >= 9) {
            if (positive) {
                end = position + length;
                value = Integer.parseInt(str.subSequence(position + 1, end).toString());
            } else {
                end = position + length;
                value = Integer.parseInt(str.subSequence(position, end).toString());
            }
        } else {
            // The digits start after the sign when one was taken.
            int start = (negative || positive) ? position + 1 : position;
            int index = start + 1;
            try {
                value = str.charAt(start) - '0';
                end = position + length;
            } catch (StringIndexOutOfBoundsException e) {
                return ~position;
            }
            for (; index < end; index++) {
                // (value << 3) + (value << 1) is value times 10: for "47", 4 becomes 4 * 10 + 7 =
                // 47.
                value = str.charAt(index) + ((value << 3) + (value << 1)) - '0';
            }
            if (negative) {
                // For short runs the minus sign is applied only after all digits have been summed.
                value = -value;
            }
        }
        LocaleSortEntry localeSortEntry = dateTimeParserBucket.saveState();
        Chronology chronology = dateTimeParserBucket.chronology;
        // The field type is resolved against the bucket's chronology before the value is stored.
        localeSortEntry.field = this.field.getField(chronology);
        localeSortEntry.index = value;
        localeSortEntry.label = null;
        localeSortEntry.locale = null;
        // "-05" parsed at 0 gives value -5 and returns 3.
        return end;
    }
}
