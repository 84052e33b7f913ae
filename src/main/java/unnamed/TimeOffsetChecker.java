/*
 * Shared instance that tests whether elapsed time minus uptime plus the stored start value equals
 * zero; e.g. 5000, 3000 and a stored -2000 match.
 */
package unnamed;

public final class TimeOffsetChecker {
    public static final TimeOffsetChecker INSTANCE = new TimeOffsetChecker();

    public final AtomicCleanup startTime = AtomicFlags.create(0L);

    public final boolean matchesOffset(long queryElapsedTime, long queryUptimeMillis) {
        return (queryElapsedTime - queryUptimeMillis + ((Number) startTime.value).longValue()) == 0L;
    }
}
