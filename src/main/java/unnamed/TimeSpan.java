package unnamed;

public final class TimeSpan {
    public static final TimeSpan INFINITE = new TimeSpan(true, 4611686018427387903L);

    // The count split into its last decimal digit and the rest.
    public final long quotient;
    public final long remainder;

    public TimeSpan(boolean infinite, long count) {
        // For example, count 47 gives quotient 4 and remainder 7.
        this.quotient = count / 10;
        this.remainder = count % 10;
    }
}
