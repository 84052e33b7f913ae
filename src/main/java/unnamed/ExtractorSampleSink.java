/*
 * Track output that keeps nothing. Format and metadata callbacks do nothing, appended sample bytes
 * are skipped, and input reads go into a fixed 4096-byte scratch buffer that each read overwrites.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class ExtractorSampleSink implements TrackOutput {
    public final byte[] buffer = new byte[4096];

    @Override
    public final void outputSampleMetadata(long timeUs, int flags, int size, int offset, SampleMetadata metadata) {
    }

    @Override
    public final void outputFormat(ChunkData format) {
    }

    @Override
    public final void appendSampleData(ByteWriter data, int length, int mode) {
        data.skipBytes(length);
    }

    @Override
    public final int readFromInput(DataReader input, int length, boolean allowEndOfInput) throws IOException {
        // Reads are capped at the buffer size, so a request for 10000 bytes reads at most 4096 and
        // the caller must call again for the rest.
        length = Math.min(4096, length);
        length = input.read(this.buffer, 0, length);
        // -1 from the input means end of input. It becomes an EOFException unless the caller
        // allowed the end, in which case -1 is passed back.
        if (length == -1) {
            if (!allowEndOfInput) {
                throw new EOFException();
            } else {
                return -1;
            }
        } else {
            return length;
        }
    }
}
