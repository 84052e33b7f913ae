/*
 * Holds a minimum reading and a start and end time. The no-argument constructor sets sentinels:
 * both times are set to Long.MIN_VALUE + 1 and minimum to -Float.MAX_VALUE.
 */
package unnamed;

public final class ReadingBuffer {

    public float minimum;

    public long startTime;

    public long endTime;

    public ReadingBuffer() {
        startTime = -9223372036854775807L;
        minimum = -3.4028235E38f;
        endTime = -9223372036854775807L;
    }

    /** Leaves all fields at zero. */
    public ReadingBuffer(int i) {}
}
