/*
 * Prints a millisecond zone offset as a sign followed by two-digit hours, minutes, seconds and
 * then milliseconds. It also parses such text back into a ParseBucket, setting its offset and
 * clearing its zone. maxFields caps the printed fields, minFields (always 2) lets trailing zero
 * fields after minutes be dropped, and showSeparators adds ':' between fields and '.' before
 * milliseconds. zeroOffsetText replaces a printed zero offset, while noOffsetText is what the
 * parser accepts as zero. The parser returns the position after the offset, or the bitwise
 * complement (~) of the failing position.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;

import org.joda.time.DateTimeZone;

// ISO-style UTC offset printer/parser (+HH[:mm[:ss[.SSS]]]).
public final class TimeZoneOffsetFormatter implements TextPrinter, TextParser {
    public final String zeroOffsetText;
    public final String noOffsetText;
    public final boolean showSeparators;
    public final byte minFields;
    public final byte maxFields;

    public TimeZoneOffsetFormatter(String zeroOffset, int digits, String defaultOffset, boolean showSeparators) {
        this.zeroOffsetText = zeroOffset;
        this.noOffsetText = defaultOffset;
        this.showSeparators = showSeparators;
        // digits must be at least 2. Lower values go to ErrorLog.fail and then raise a
        // NullPointerException, since throw null does so.
        if (digits < 2) {
            ErrorLog.fail();
            throw null;
        }
        this.minFields = (byte) 2;
        this.maxFields = (byte) digits;
    }

    public static int parseDigits(String str, int pos, int maxDigits) {
        // The method counts leading ASCII digits from pos, limited by maxDigits and the end of the
        // string. For example, ("+05:30", 1, 2) gives 2, and it returns 0 when pos is at or past
        // the end.
        int len = Math.min(str.length() - pos, maxDigits);
        int count = 0;
        while (len > 0) {
            char ch = str.charAt(pos + count);
            if (ch < '0' || ch > '9') {
                break;
            }
            count++;
            len--;
        }
        return count;
    }

    @Override
    public int estimatePrintedLength() {
        // The printed estimate reuses the parse estimate.
        return this.estimateParsedLength();
    }

    @Override
    public void printTo(StringBuilder buf, long instant, DateTimeChronology chrono, int millis, DateTimeZone tz, Locale locale) throws IOException {
        if (tz == null) {
            return;
        }
        // The substitute text is used only for an exact zero offset and only when one is
        // configured; otherwise zero prints with '+'.
        if (millis == 0 && this.zeroOffsetText != null) {
            buf.append(this.zeroOffsetText);
            return;
        }
        if (millis >= 0) {
            buf.append('+');
        } else {
            buf.append('-');
            millis = -millis;
        }
        // Example: 19800000 ms gives hh 5, leaving 1800000, so mm is 30 with 0 left. Because
        // minFields is 2, printing stops after the minutes, giving "+05:30" with separators. With
        // maxFields 4, -3723500 prints as "-01:02:03.500".
        int hh = millis / 3600000;
        FormatUtil.appendPadded(buf, hh, 2);
        if (this.maxFields == 1) {
            return;
        }
        millis -= hh * 3600000;
        // With minFields fixed at 2 this never returns, so minutes always print when maxFields
        // allows them.
        if (millis == 0 && this.minFields <= 1) {
            return;
        }
        int mm = millis / 60000;
        if (this.showSeparators) {
            buf.append(':');
        }
        FormatUtil.appendPadded(buf, mm, 2);
        if (this.maxFields == 2) {
            return;
        }
        millis -= mm * 60000;
        // Seconds and milliseconds are omitted when both are zero.
        if (millis == 0 && this.minFields <= 2) {
            return;
        }
        int ss = millis / 1000;
        if (this.showSeparators) {
            buf.append(':');
        }
        FormatUtil.appendPadded(buf, ss, 2);
        if (this.maxFields == 3) {
            return;
        }
        millis -= ss * 1000;
        if (millis == 0 && this.minFields <= 3) {
            return;
        }
        if (this.showSeparators) {
            buf.append('.');
        }
        FormatUtil.appendPadded(buf, millis, 3);
    }

    @Override
    public int parseInto(ParseBucket bucket, String text, int position) {
        int limit = text.length() - position;
        // An empty noOffsetText means that text without a leading sign counts as offset zero, with
        // nothing consumed. A non-empty noOffsetText is consumed when ZoneMatcher.matchesAt
        // accepts it at position.
        if (this.noOffsetText != null) {
            if (this.noOffsetText.length() == 0) {
                if (limit <= 0) {
                    bucket.zone = null;
                    bucket.offset = (0);
                    return position;
                }
                char first = text.charAt(position);
                if (first == '-' || first == '+') {
                    // fall through to numeric parsing
                } else {
                    bucket.zone = null;
                    bucket.offset = (0);
                    return position;
                }
            } else {
                if (ZoneMatcher.matchesAt(text, position, this.noOffsetText)) {
                    bucket.zone = null;
                    bucket.offset = (0);
                    return position + this.noOffsetText.length();
                }
            }
        }
        // A sign plus at least one more character is required, so "+" alone fails at the sign's
        // position.
        if (limit <= 1) {
            return ~position;
        }
        char ch = text.charAt(position);
        boolean negative;
        if (ch == '-') {
            negative = true;
        } else if (ch == '+') {
            negative = false;
        } else {
            return ~position;
        }
        limit--;
        int offset = position + 1;
        // Exactly two hour digits are required; "+5" fails with the complement of the position
        // after the sign.
        if (parseDigits(text, offset, 2) < 2) {
            return ~offset;
        }
        int hours = FormatUtil.parseDigitsAt(offset, text);
        // Hours above 23 skip to the final failure return, which uses the hour digits' position.
        if (hours <= 23) {
            position = offset + 2;
            offset = hours * 3600000;
            limit -= 2;
            // limit counts the characters left. Example: "-05:30" has limit 5 after the sign and 3
            // after the hours; the colon leaves 2, and the minutes bring it to 0. Parsing then
            // returns position 6 with offset -19800000.
            if (limit <= 0) {
                int result = negative ? -offset : offset;
                bucket.zone = null;
                bucket.offset = (result);
                return position;
            }
            boolean useSeparators;
            char ch2 = text.charAt(position);
            // The character after the hours fixes the form for the rest: a colon requires colons
            // and a fraction mark later on, a digit selects the compact form such as "+0530", and
            // anything else ends the offset at the hours.
            if (ch2 == ':') {
                limit--;
                position++;
                useSeparators = true;
            } else if (ch2 < '0' || ch2 > '9') {
                hours = negative ? -offset : offset;
                bucket.zone = null;
                bucket.offset = (hours);
                return position;
            } else {
                useSeparators = false;
            }
            int digits = parseDigits(text, position, 2);
            // In compact form, missing minutes are allowed; after a colon, two minute digits are
            // required.
            if (digits == 0 && !useSeparators) {
                offset = negative ? -offset : offset;
                bucket.zone = null;
                bucket.offset = (offset);
                return position;
            }
            if (digits < 2) {
                return ~position;
            }
            int mins = FormatUtil.parseDigitsAt(position, text);
            if (mins > 59) {
                return ~position;
            }
            offset += mins * 60000;
            limit -= 2;
            position += 2;
            if (limit <= 0) {
                int result = negative ? -offset : offset;
                bucket.zone = null;
                bucket.offset = (result);
                return position;
            }
            // In separator form, seconds are read only after another ':'; without one, parsing
            // succeeds after the minutes.
            if (useSeparators) {
                if (text.charAt(position) == ':') {
                    limit--;
                    position++;
                } else {
                    offset = negative ? -offset : offset;
                    bucket.zone = null;
                    bucket.offset = (offset);
                    return position;
                }
            }
            digits = parseDigits(text, position, 2);
            if (digits == 0 && !useSeparators) {
                offset = negative ? -offset : offset;
                bucket.zone = null;
                bucket.offset = (offset);
                return position;
            }
            if (digits < 2) {
                return ~position;
            }
            int secs = FormatUtil.parseDigitsAt(position, text);
            if (secs > 59) {
                return ~position;
            }
            offset += secs * 1000;
            limit -= 2;
            position += 2;
            if (limit <= 0) {
                int result = negative ? -offset : offset;
                bucket.zone = null;
                bucket.offset = (result);
                return position;
            }
            if (useSeparators) {
                char ch3 = text.charAt(position);
                // Either '.' or ',' is accepted before the fraction.
                if (ch3 != '.' && ch3 != ',') {
                    offset = negative ? -offset : offset;
                    bucket.zone = null;
                    bucket.offset = (offset);
                    return position;
                }
                limit--;
                position++;
            }
            // Up to three fraction digits are read and scaled by 100, 10 and 1, so ".5" gives 500
            // ms and ".25" gives 250 ms.
            digits = parseDigits(text, position, 3);
            if (digits == 0 && !useSeparators) {
                offset = negative ? -offset : offset;
                bucket.zone = null;
                bucket.offset = (offset);
                return position;
            }
            if (digits < 1) {
                return ~position;
            }
            offset += (text.charAt(position++) - '0') * 100;
            if (digits > 1) {
                offset += (text.charAt(position++) - '0') * 10;
                if (digits > 2) {
                    offset += text.charAt(position++) - '0';
                }
            }
            offset = negative ? -offset : offset;
            bucket.zone = null;
            bucket.offset = (offset);
            return position;
        }
        // Only reached when the hours exceed 23; offset still holds the position of the hour
        // digits.
        return ~offset;
    }

    @Override
    public int estimateParsedLength() {
        // The + binds tighter than <<, so this is (minFields + 1) * 2, which is 6 for minFields 2.
        // With separators the value becomes 6 - 1 + 2 = 7, and it is raised to the length of
        // zeroOffsetText when that is longer.
        int est = this.minFields + 1 << 1;
        if (this.showSeparators) {
            int i = est - 1;
            est = i + this.minFields;
        }
        if (this.zeroOffsetText != null && this.zeroOffsetText.length() > est) {
            return this.zeroOffsetText.length();
        }
        return est;
    }
}
