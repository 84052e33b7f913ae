/*
 * Keeps state across byte chunks and sample boundaries. While searching is set, consumeBytes finds
 * one header byte that may fall in a later chunk and sets isSync from it. outputSample passes the
 * start time, the sync flag, the elapsed time and the payload length to output.b, depending on
 * lastType, keyframe and sawStart.
 */
package unnamed;

public final class NalUnitTracker {
    public long lastTimeUs;
    public int lastType;
    public final un4 output;
    public boolean searching;
    public long startTimeUs;
    public boolean isSync;
    public boolean sawStart;
    public int bytesUntilCheck;

    public NalUnitTracker(un4 output) {
        this.output = output;
    }

    public final void consumeBytes(byte[] data, int start, int end) {
        if (this.searching) {
            int bytesUntilCheck = this.bytesUntilCheck;
            // Example: with bytesUntilCheck 0, a chunk from 10 to 11 misses index 11 and stores 1,
            // so the next chunk starting at 0 reads data[0].
            int headerIndex = start + 1 - bytesUntilCheck;
            if (headerIndex < end) {
                // Zero in the two top bits of this byte marks a sync sample.
                this.isSync = ((data[headerIndex] & 0x000000C0) >> 6) == 0;
                this.searching = false;
                return;
            }
            // Adds this chunk's length so the offset carries over into the next call.
            this.bytesUntilCheck = end - start + bytesUntilCheck;
        }
    }

    public final void outputSample(int payloadLength, long timeUs, boolean keyframe) {
        // Fails while startTimeUs still holds -9223372036854775807.
        Preconditions2.checkState(this.startTimeUs != -9223372036854775807L);
        if (this.lastType == 182 && keyframe) {
            if (this.sawStart) {
                // The elapsed time since lastTimeUs is cast to int for the call.
                long timeSinceLastSlice = timeUs - this.lastTimeUs;

                long initialTime = this.startTimeUs;
                int length = this.isSync ? 1 : 0;
                int timestamp = (int) timeSinceLastSlice;
                int outputLength = payloadLength;

                output.b(initialTime, length, timestamp, outputLength, null);

            }
        }
        if (this.lastType != 179) {
            // lastTimeUs, the base for the next elapsed time, stays unchanged when lastType is
            // 179.
            this.lastTimeUs = timeUs;
        }
    }
}
