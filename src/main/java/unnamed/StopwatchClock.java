/*
 * Packs two timers into one class, chosen by constructor. Type 0 takes a ticker: start records the
 * ticker's reading, and toString adds the running time to the banked time and prints the total in
 * the largest whole unit. The ElapsedClock methods instead measure running time with
 * SystemClock.elapsedRealtime, scale it by the PlaybackParameters kept in the same ticker field,
 * and rebase when elapsed is set. ticker holds an Objects2 on one path and PlaybackParameters on
 * the other, and each reading path casts it to its own type.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class StopwatchClock implements ElapsedClock {
    public final byte type;

    /**
     * running marks an active run, elapsed is the time banked before that run, and startTime is
     * the reading taken at start or at the last rebase.
     */
    public boolean running;
    public long elapsed;
    public long startTime;
    /**
     * Holds the Objects2 passed to the type-0 constructor, or the PlaybackParameters stored by
     * setPlaybackParameters.
     */
    public Object ticker;

    public StopwatchClock() {
        this.type = 1;
    }

    public StopwatchClock(Objects2 objects2) {
        this.type = 0;
        if (objects2 != null) {
            this.ticker = objects2;
            return;
        }
        // A null ticker throws here; the throw null after it raises a NullPointerException if that
        // call ever returns.
        Checks.throwParameterIsNull("ticker");
        throw null;
    }

    /**
     * Replaces the banked time. While running, the run restarts from now so that time already run
     * is not counted twice.
     */
    public final void setElapsed(long j) {
        elapsed = j;
        if (running) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    @Override // unnamed.ElapsedClock
    public final void setPlaybackParameters(PlaybackParameters playbackParameters) {
        // Banks the time run so far at the old speed before storing the new parameters, so later
        // readings scale only the time after the switch.
        if (running) {
            setElapsed(getElapsedTime());
        }
        ticker = playbackParameters;
    }

    public final void start() {
        if (!running) {
            running = true;
            startTime = ((Objects2) ticker).read();
            return;
        }
        // A second start call throws, since running is already true.
        Logger2.throwIllegalState("This stopwatch is already running.");
    }

    @Override // unnamed.ElapsedClock
    public final long getElapsedTime() {
        long j = elapsed;
        if (running) {
            long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
            PlaybackParameters playbackParameters = (PlaybackParameters) ticker;
            // At speed 1.0 the milliseconds go through msToUs; at any other speed they are
            // multiplied by scaledUsPerMs. Either result is added to the banked value.
            return (playbackParameters.speed == 1.0f
                    ? LogTag.msToUs(elapsedRealtime)
                    : elapsedRealtime * playbackParameters.scaledUsPerMs) + j;
        }
        return j;
    }

    @Override // unnamed.ElapsedClock
    public final PlaybackParameters getPlaybackParameters() {
        return (PlaybackParameters) ticker;
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 0:
                long j;
                TimeUnit unit;
                // Ticker readings are treated as nanoseconds: the total is compared against one of
                // each unit expressed in nanoseconds.
                if (running) {
                    j = (((Objects2) ticker).read() - startTime) + this.elapsed;
                } else {
                    j = this.elapsed;
                }
                TimeUnit timeUnit = TimeUnit.NANOSECONDS;
                TimeUnit timeUnit2 = TimeUnit.DAYS;
                // Picks the largest unit that fits at least once into j. For example,
                // 90,000,000,000 ns holds one whole minute but no hour, so minutes are used.
                if (j / timeUnit2.toNanos(1) > 0) {
                    unit = timeUnit2;
                } else {
                    timeUnit2 = TimeUnit.HOURS;
                    if (j / timeUnit2.toNanos(1) > 0) {
                        unit = timeUnit2;
                    } else {
                        timeUnit2 = TimeUnit.MINUTES;
                        if (j / timeUnit2.toNanos(1) > 0) {
                            unit = timeUnit2;
                        } else {
                            timeUnit2 = TimeUnit.SECONDS;
                            if (j / timeUnit2.toNanos(1) > 0) {
                                unit = timeUnit2;
                            } else {
                                timeUnit2 = TimeUnit.MILLISECONDS;
                                if (j / timeUnit2.toNanos(1) > 0) {
                                    unit = timeUnit2;
                                } else {
                                    timeUnit2 = TimeUnit.MICROSECONDS;
                                    if (j / timeUnit2.toNanos(1) > 0) {
                                        unit = timeUnit2;
                                    } else {
                                        // Totals under one microsecond, including 0 and negative
                                        // values, stay in nanoseconds.
                                        unit = timeUnit;
                                    }
                                }
                            }
                        }
                    }
                }
                // Divides by the unit's length in nanoseconds, so 90e9 / 60e9 gives 1.5. %.4g
                // formats that as 1.500 before the "min" suffix is joined on.
                double nanos = (double) timeUnit.convert(1, unit);
                String format = String.format(Locale.ROOT, "%.4g", Double.valueOf(((double) j) / nanos));
                String suffix;
                switch (unit) {
                    case NANOSECONDS:
                        suffix = "ns";
                        break;
                    case MICROSECONDS:
                        suffix = "\u03bcs";
                        break;
                    case MILLISECONDS:
                        suffix = "ms";
                        break;
                    case SECONDS:
                        suffix = "s";
                        break;
                    case MINUTES:
                        suffix = "min";
                        break;
                    case HOURS:
                        suffix = "h";
                        break;
                    case DAYS:
                        suffix = "d";
                        break;
                    default:
                        // Unreachable, because unit is always one of the seven units chosen above.
                        throw new AssertionError();
                }
                return DialogUtils.concat(format, " ", suffix);
            default:
                return super.toString();
        }
    }
}
