/*
 * An immutable copy of three values taken from a ReadingBuffer, compared and hashed by value.
 */
package unnamed;

import java.util.Objects;

public final class TimingSnapshot
{
    public final long durationMillis;
    public final float threshold;
    public final long timestamp;

    public TimingSnapshot(ReadingBuffer buffer)
    {
        // durationMillis comes from the buffer's startTime, and timestamp from its endTime.
        this.durationMillis = buffer.startTime;
        this.threshold = buffer.minimum;
        this.timestamp = buffer.endTime;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        } else {
            if (!(other instanceof TimingSnapshot)) {
                return false;
            }

            TimingSnapshot descriptor = (TimingSnapshot) other;
            // Because the float is compared with ==, a NaN threshold never equals another
            // snapshot's, though an instance still equals itself through the identity check above.
            return this.durationMillis == descriptor.durationMillis && this.threshold == descriptor.threshold && this.timestamp == descriptor.timestamp;
        }
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(this.durationMillis, this.threshold, this.timestamp);
    }
}
