/*
 * Wraps a SampleReader and shifts its timestamps by offsetUs. Samples read from upstream get the
 * offset added, and skip targets get it subtracted. As a result, callers work in the shifted time
 * base while upstream keeps its own. Readiness and error checks pass straight through.
 */
package unnamed;

public final class TimeOffsetStream implements SampleReader {
    public final SampleReader upstream;
    public final long offsetUs;

    public TimeOffsetStream(SampleReader upstream, long offsetUs) {
        this.upstream = upstream;
        this.offsetUs = offsetUs;
    }

    @Override
    public final boolean isReady() {
        return this.upstream.isReady();
    }

    @Override
    public final void maybeThrowError() {
        this.upstream.maybeThrowError();
    }

    @Override
    public final int readData(ContextHolder2 contextHolder, SampleBuffer decoderInputBuffer, int readFlags) {
        int readData = this.upstream.readData(contextHolder, decoderInputBuffer, readFlags);
        // Only a result of -4 has its buffer's timeUs shifted; every other result is returned
        // unchanged.
        if (readData != -4) {
            return readData;
        }
        decoderInputBuffer.timeUs += this.offsetUs;
        return -4;
    }

    @Override
    public final int skipData(long timeUs) {
        // Converts the target back to upstream time. For example, with offsetUs 1000, skipping to
        // 5000 asks upstream for 4000.
        return this.upstream.skipData(timeUs - this.offsetUs);
    }
}
