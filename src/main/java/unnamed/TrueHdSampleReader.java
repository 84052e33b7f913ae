/*
 * Groups TrueHD samples into chunks before writing them to a track output. detectSync peeks at a
 * 10-byte header once and sets foundSyncWord when bytes 4 to 7 match a fixed pattern; until then
 * queueSample drops every sample. Queued samples keep the first one's timestamp and sampleSize,
 * add their sizes into accumulatedSize and keep the latest pendingSize. flushSamples writes them
 * as one call and resets the count, either at 16 samples or when called directly.
 */
package unnamed;

import java.io.IOException;

public final class TrueHdSampleReader {
    public final byte[] header = new byte[10];
    public boolean foundSyncWord;
    public long timestamp;
    public int sampleSize;
    public int accumulatedSize;
    public int pendingSize;
    public int sampleCount;

    public final void detectSync(zl4 input) throws IOException {
        if (!this.foundSyncWord) {
            byte[] header = this.header;
            input.u(header, 0, 10);
            input.i();
            // Byte 7 is masked with 254, so two values differing only in the lowest bit both
            // match.
            if (header[4] == -8 && header[5] == 114 && header[6] == 111 && (header[7] & 254) == 186) {
                this.foundSyncWord = true;
            }
        }
    }
    public final void flushSamples(un4 trackOutput, tn4 sampleExtras) {
        // With nothing queued nothing is written, so a second flush in a row has no effect.
        if (this.sampleCount <= 0) {
            return;
        }
        trackOutput.b(this.timestamp, this.sampleSize, this.accumulatedSize, this.pendingSize, sampleExtras);
        this.sampleCount = 0;
    }

    public final void queueSample(un4 trackOutput, long timestamp, int sampleSize, int size, int pendingSize, tn4 sampleExtras) {
        // The message states the condition checked: the stored pendingSize must not exceed size
        // plus the new pendingSize.
        c3.B("TrueHD chunk samples must be contiguous in the sample queue.", this.pendingSize <= size + pendingSize);
        if (this.foundSyncWord) {
            int previousCount = this.sampleCount;
            int newCount = previousCount + 1;
            this.sampleCount = newCount;
            // Only the first sample of a chunk sets the timestamp and sampleSize and restarts the
            // size total; later samples just add their size.
            if (previousCount == 0) {
                this.timestamp = timestamp;
                this.sampleSize = sampleSize;
                this.accumulatedSize = 0;
            }
            this.accumulatedSize += size;
            this.pendingSize = pendingSize;
            // The 16th queued sample triggers the flush at once, which writes the chunk and sets
            // sampleCount back to 0.
            if (newCount >= 16) {
                flushSamples(trackOutput, sampleExtras);
            }
        }
    }
}
