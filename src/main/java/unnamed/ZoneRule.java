/*
 * Describes one recurring time-zone transition: a ZoneRuleSpec telling when it happens, a name and
 * saveMillis. The class finds the transition's next or previous instant relative to a given
 * instant, and readFrom builds a rule from a binary stream. Both search methods shift the instant
 * by an offset chosen from the spec's mode and resolve a candidate through the ISO chronology's
 * fields and the spec's toMillis or toPreviousInstant and adjustForDayOfWeek. If the candidate
 * lands on the wrong side of the instant, they step it once. They then set millisOfDay again and
 * shift back by the same offset.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;
import java.util.Arrays;

import org.joda.time.chrono.AssembledChronology;
import org.joda.time.chrono.ISOChronology;

public final class ZoneRule {

    public final ZoneRuleSpec spec;
    public final String name;
    public final int saveMillis;

    public ZoneRule(ZoneRuleSpec spec, String name, int saveMillis) {
        this.spec = spec;
        this.name = name;
        this.saveMillis = saveMillis;
    }

    /**
     * Reads in the stream's fixed order: a character code, an unsigned byte, a signed byte,
     * another unsigned byte, a boolean and a helper-decoded value narrowed to int for the spec,
     * then the UTF name and a second helper-decoded value for saveMillis; reordering these reads
     * would misread every later field.
     */
    public static ZoneRule readFrom(DataInput input) throws IOException {
        return new ZoneRule(
                new ZoneRuleSpec((char)input.readUnsignedByte(), input.readUnsignedByte(), input.readByte(), input.readUnsignedByte(), input.readBoolean(), (int)org.joda.time.tz.a.b(input)),
                input.readUTF(), (int)org.joda.time.tz.a.b(input));
    }

    public final long nextOccurrence(int standardOffset, int savings, long instant) {
        ZoneRuleSpec spec = this.spec;
        int millisOfDay = spec.millisOfDay;
        int monthOfYear = spec.monthOfYear;
        // 'w' = wall time, 's' = standard time, anything else = UTC
        if(spec.mode == 'w') {
            standardOffset += savings;
        } else if(spec.mode != 's') {
            standardOffset = 0;
        }

        // Adding the offset before the calculation and subtracting it after means the rule's
        // fields apply in that shifted frame. Example: standardOffset 3600000, savings 3600000 and
        // mode 'w' give an offset of 7200000, so the instant moves two hours ahead for the
        // calculation and the result two hours back.
        long offset = (long)standardOffset;
        instant += offset;
        AssembledChronology chronology = ISOChronology.P0;
        long millis = chronology.J0.z(monthOfYear, instant);
        millis = chronology.R.z(0, millis);
        // This first pass caps millisOfDay at 86399999, one below a day's 86400000; the final pass
        // sets the uncapped value.
        millis = chronology.R.a(Math.min(millisOfDay, 86399999), millis);
        millis = spec.toMillis(millis, chronology);
        // With dayOfWeekMode 0, adjustForDayOfWeek is never called; otherwise the candidate is
        // adjusted, and after a step monthOfYear is applied again before resolving and adjusting
        // once more.
        if(spec.dayOfWeekMode == 0) {
            // A candidate at or before the shifted instant is stepped once with 1 and resolved
            // again; only one step is ever taken.
            if(millis <= instant) {
                millis = chronology.K0.a(1, millis);
                millis = spec.toMillis(millis, chronology);
            }
        } else {
            millis = spec.adjustForDayOfWeek(millis, chronology);
            if(millis <= instant) {
                millis = chronology.K0.a(1, millis);
                millis = chronology.J0.z(monthOfYear, millis);
                millis = spec.toMillis(millis, chronology);
                millis = spec.adjustForDayOfWeek(millis, chronology);
            }
        }

        millis = chronology.R.z(0, millis);
        millis = chronology.R.a(millisOfDay, millis);
        return millis - offset;
    }

    public final long previousOccurrence(int standardOffset, int savings, long instant) {
        ZoneRuleSpec spec = this.spec;
        int millisOfDay = spec.millisOfDay;
        int monthOfYear = spec.monthOfYear;
        // 'w' = wall time, 's' = standard time, anything else = UTC
        if(spec.mode == 'w') {
            standardOffset += savings;
        } else if(spec.mode != 's') {
            standardOffset = 0;
        }

        long offset = (long)standardOffset;
        instant += offset;
        AssembledChronology chronology = ISOChronology.P0;
        long millis = chronology.J0.z(monthOfYear, instant);
        millis = chronology.R.z(0, millis);
        // Unlike nextOccurrence, this pass uses millisOfDay without the cap.
        millis = chronology.R.a(millisOfDay, millis);
        millis = spec.toPreviousInstant(millis, chronology);
        if(spec.dayOfWeekMode == 0) {
            // Mirrors nextOccurrence: a candidate at or after the shifted instant is stepped once
            // with -1 and resolved again.
            if(millis >= instant) {
                millis = chronology.K0.a(-1, millis);
                millis = spec.toPreviousInstant(millis, chronology);
            }
        } else {
            millis = spec.adjustForDayOfWeek(millis, chronology);
            if(millis >= instant) {
                millis = chronology.K0.a(-1, millis);
                millis = chronology.J0.z(monthOfYear, millis);
                millis = spec.toPreviousInstant(millis, chronology);
                millis = spec.adjustForDayOfWeek(millis, chronology);
            }
        }

        millis = chronology.R.z(0, millis);
        millis = chronology.R.a(millisOfDay, millis);
        return millis - offset;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if(this != other) {
            if(other instanceof ZoneRule) {
                ZoneRule rule = (ZoneRule)other;
                // Rules are equal only when saveMillis, name and spec all match, the same three
                // values that hashCode combines.
                if(this.saveMillis == rule.saveMillis && this.name.equals(rule.name) && this.spec.equals(rule.spec)) {
                    result = true;
                    return result;
                }
            }

            result = false;
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.saveMillis), this.name, this.spec});
    }

    @Override
    public final String toString() {
        return this.spec + " named " + this.name + "" + this.saveMillis;
    }
}
