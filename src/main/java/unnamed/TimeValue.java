/*
 * Wraps a millisecond count as an immutable value with constants ZERO (0) and LATEST
 * (Long.MAX_VALUE). Two values are equal when they have the exact same class and count.
 */
package unnamed;

public final class TimeValue {
    public static final TimeValue LATEST;
    public final long millis;
    public static final TimeValue ZERO;

    static {
        ZERO = new TimeValue(0L);
        LATEST = new TimeValue(Long.MAX_VALUE);
    }

    public TimeValue(long millis) {
        super();
        this.millis = millis;
    }

    @Override
    public final boolean equals(Object other) {
        if(this != other) {
            if(other != null) {
                if(TimeValue.class != other.getClass()) {
                    return false;
                }

                if(this.millis != ((TimeValue) other).millis) {
                    return false;
                }

                return true;
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // The (int) cast keeps only the low 32 bits, so 1 hashes to 31 and counts that differ only
        // above bit 31 collide.
        return 31 * ((int)this.millis);
    }
}
