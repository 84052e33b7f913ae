/*
 * An immutable instant, stored as whole seconds from the epoch plus nanoseconds, with a range
 * checked in the constructor. Instants order by seconds and then by nanoseconds, and equality and
 * hashing use the same two fields. toString converts the seconds into a proleptic Gregorian UTC
 * date and time and prints it in ISO-8601 form with a trailing Z.
 */
package unnamed;

import java.io.Serializable;

public final class EpochInstant implements Comparable, Serializable {
    /**
     * The upper bound is the last nanosecond of the last second that the constructor accepts.
     */
    public static final EpochInstant MAX = new EpochInstant(31556889864403199L, 999999999);
    public static final EpochInstant MIN = new EpochInstant(-31557014167219200L, 0);
    public final long epochSecond;
    public final int nano;

    public EpochInstant(long epochSecond, int nano) {
        this.epochSecond = epochSecond;
        this.nano = nano;
        // Only the seconds are range-checked, against the same limits that MIN and MAX use.
        if (-31557014167219200L > epochSecond || epochSecond >= 31556889864403200L) {
            MarginInsetsApplier.throwIllegalArgument("Instant exceeds minimum or maximum instant");
            throw null;
        }
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        EpochInstant other = (EpochInstant) obj;
        other.getClass();
        long seconds = this.epochSecond;
        long otherSeconds = other.epochSecond;
        // Seconds decide the order, and nanoseconds only break ties.
        int result = seconds < otherSeconds ? -1 : seconds == otherSeconds ? 0 : 1;
        return result != 0 ? result : Objects2.compare(this.nano, other.nano);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof EpochInstant) {
            EpochInstant epochInstant = (EpochInstant) obj;
            if (this.epochSecond == epochInstant.epochSecond && this.nano == epochInstant.nano) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Mixes both fields, so instants that are equal under equals get the same hash.
        return (this.nano * 51) + Long.hashCode(this.epochSecond);
    }

    @Override // java.lang.Object
    public final String toString() {
        long yearEstimate;
        StringBuilder sb = new StringBuilder();
        long seconds = this.epochSecond;
        long secondsPerDay = 86400;
        long epochDay = seconds / secondsPerDay;
        // floor division for negative seconds
        if (((seconds ^ secondsPerDay) < 0) && epochDay * secondsPerDay != seconds) {
            epochDay--;
        }
        long remainder = seconds % secondsPerDay;
        // Turns a negative remainder into a value from 0 to 86399 by adding a day. For example,
        // seconds -1 gives remainder -1 and secondOfDay 86399, and the day has already been
        // floored to -1.
        int secondOfDay = (int) (remainder + ((((remainder ^ secondsPerDay) & ((-remainder) | remainder)) >> 63) & secondsPerDay));
        // Shifts day 0 from 1970-01-01 to 0000-03-01, so leap days fall at the end of each shifted
        // year.
        long zeroDay = epochDay + 719468;
        long yearAdjust = 0;
        // Before year 0 the days are moved up by whole 400-year cycles of 146097 days, and those
        // years are added back through yearAdjust.
        if (zeroDay < 0) {
            long cycles = ((epochDay + 719469) / 146097) - 1;
            yearAdjust = 400 * cycles;
            zeroDay += (-cycles) * 146097;
        }
        long yearGuess = ((zeroDay * 400) + 591) / 146097;
        long daysBeforeYear = ((yearGuess / 4) + (yearGuess * 365)) - (yearGuess / 100);
        long dayOfYear = zeroDay - ((yearGuess / 400) + daysBeforeYear);
        // The year estimate can be one too high. A negative day-of-year shows this, and the day is
        // then recomputed for the year before.
        if (dayOfYear < 0) {
            yearEstimate = yearGuess - 1;
            dayOfYear = zeroDay - ((yearEstimate / 400) + (((yearEstimate / 4) + (365 * yearEstimate)) - (yearEstimate / 100)));
        } else {
            yearEstimate = yearGuess;
        }
        long yearTotal = yearEstimate + yearAdjust;
        int marchDayOfYear = (int) dayOfYear;
        // Months count from March as 0, so 0 to 9 are March to December and 10 and 11 are January
        // and February. For example, day 306 gives (1530 + 2) / 153 = 10, which is month 1.
        int marchMonth = ((marchDayOfYear * 5) + 2) / 153;
        int month = ((marchMonth + 2) % 12) + 1;
        int monthStart = (marchMonth * 306) + 5;
        int dayOfMonth = (marchDayOfYear - (monthStart / 10)) + 1;
        // January and February (marchMonth 10 or 11) belong to the next calendar year.
        int year = (int) (yearTotal + (marchMonth / 10));
        int hour = secondOfDay / 3600;
        int secondOfHour = secondOfDay - (hour * 3600);
        int minute = secondOfHour / 60;
        int second = secondOfHour - (minute * 60);
        // Pads small years to four digits. Year 5 becomes "10005" and loses its first character,
        // giving "0005". Year -5 becomes "-10005" and loses index 1, giving "-0005".
        if (Math.abs(year) < 1000) {
            StringBuilder yearBuilder = new StringBuilder();
            if (year >= 0) {
                yearBuilder.append(year + 10000);
                yearBuilder.deleteCharAt(0);
            } else {
                yearBuilder.append(year - 10000);
                yearBuilder.deleteCharAt(1);
            }
            sb.append(yearBuilder);
        } else {
            // Years of five or more digits get an explicit plus sign.
            if (year >= 10000) {
                sb.append('+');
            }
            sb.append(year);
        }
        sb.append('-');
        GpxParsing.appendTwoDigits(sb, sb, month);
        sb.append('-');
        GpxParsing.appendTwoDigits(sb, sb, dayOfMonth);
        sb.append('T');
        GpxParsing.appendTwoDigits(sb, sb, hour);
        sb.append(':');
        GpxParsing.appendTwoDigits(sb, sb, minute);
        sb.append(':');
        GpxParsing.appendTwoDigits(sb, sb, second);
        int nanos = this.nano;
        // Prints the fraction in groups of three digits and drops only whole groups of trailing
        // zeros. Taking powers[i] as 10 to the i, 500000000 has 8 trailing zeros, so 6 are
        // dropped, and 1000 + 500 = 1500 is printed as "500".
        if (nanos != 0) {
            sb.append('.');
            int trailingZeros = 0;
            int[] powers;
            while (true) {
                powers = GpxParsing.POWERS_OF_TEN;
                int next = trailingZeros + 1;
                if (nanos % powers[next] != 0) {
                    break;
                } else {
                    trailingZeros = next;
                }
            }
            int digitsDropped = trailingZeros - (trailingZeros % 3);
            sb.append(String.valueOf(powers[9 - digitsDropped] + (nanos / powers[digitsDropped])).substring(1));
        }
        sb.append('Z');
        return sb.toString();
    }
}
