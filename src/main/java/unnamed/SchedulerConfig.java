/*
 * Holds a clock and a map of delay ranges per key, and computes a retry delay that grows by powers
 * of 3 with the attempt number. A log-based factor scales the delay, which is then clamped between
 * the time left until a target and the key's maximum.
 */
package unnamed;

import java.util.HashMap;

public final class SchedulerConfig {
    public final ClockSource clock;
    public final HashMap values;

    public SchedulerConfig(ClockSource clockSource, HashMap hashMap) {
        this.clock = clockSource;
        this.values = hashMap;
    }

    /**
     * Example with useMinimum false, baseDelay 1000 and attempt 3: exponent is 2, ln(2000) is
     * about 7.60 and factor about 1.21, so the raw delay is about 10905. That is then raised to at
     * least now and capped at maxDelay. Attempt 1 takes the log of 0, which gives factor 1 and
     * just the base.
     */
    public final long computeDelay(ScheduleKey key, long time, int attempt, boolean useMinimum) {
        long now = time - this.clock.now();
        ValueRange valueRange = (ValueRange) this.values.get(key);
        // useMinimum forces a base of 1, which the log below treats as 2; at attempt 2 the factor
        // is about 13.3, which gives a delay of 39.
        long base = useMinimum ? 1 : valueRange.baseDelay;
        int exponent = attempt - 1;
        // 9.210340371976184 is ln(10000)
        double factor = Math.max(1.0d, 9.210340371976184d / Math.log((double) ((base > 1 ? base : 2) * exponent)));
        return Math.min(Math.max((long) (Math.pow(3.0d, exponent) * base * factor), now), valueRange.maxDelay);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SchedulerConfig) {
            SchedulerConfig other = (SchedulerConfig) obj;
            if (this.clock.equals(other.clock) && this.values.equals(other.values)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
