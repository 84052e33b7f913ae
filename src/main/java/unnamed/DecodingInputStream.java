/*
 * Presents one of two byte sources as an InputStream, picked by the kind byte that each
 * constructor fixes: kind 0 inflates data through the InflaterSource's Inflater, and kind 1 hands
 * reads and skips to a ChunkReader.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class DecodingInputStream extends InputStream {
    /**
     * Holds an InflaterSource when kind is 0 and a ChunkReader when kind is 1, and each method
     * casts it by kind.
     */
    public final Object source;

    public final byte kind;

    public DecodingInputStream(InflaterSource inflaterSource) {
        super();
        kind = 0;
        source = inflaterSource;
    }

    @Override
    public final int read() throws IOException {
        byte[] buffer;
        switch (kind) {
            case 1:
                buffer = new byte[1];
                int read = ((ChunkReader) source).read(buffer, 0, 1);
                // Masking with 255 turns a byte of -1 into 255, which keeps data values in 0..255
                // apart from the -1 end marker.
                return read == -1 ? -1 : buffer[0] & 255;
            default:
                buffer = new byte[1];
                read = read(buffer, 0, 1);
                return read == -1 ? -1 : buffer[0] & 255;
        }
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        switch (kind) {
            case 1:
                return ((ChunkReader) source).read(bArr, i, i2);
            default:
                InflaterSource inflaterSource = (InflaterSource) source;
                try {
                    Inflater inflater = (Inflater) inflaterSource.inflater;
                    int inflate = inflater.inflate(bArr, i, i2);
                    if (inflate > 0) {
                        return inflate;
                    }
                    // This point is reached only when inflate produced nothing: an empty request
                    // gives 0, exhausted input gives -1, and leftover input is reported and gives
                    // 0, so a request for 8 bytes with 3 input bytes remaining is not taken as end
                    // of stream.
                    if (i2 == 0) {
                        return 0;
                    }
                    if (inflater.getRemaining() == 0) {
                        return -1;
                    }
                    int remaining = inflater.getRemaining();
                    int length = String.valueOf(i2).length();
                    int length2 = String.valueOf(remaining).length();
                    ErrorReporter.report(DialogUtils.concat(new StringBuilder(length + 70 + length2), "Read no bytes (requested up to ", i2, ") but did not reach end of stream, had ", remaining));
                    return 0;
                } catch (DataFormatException e) {
                    // Corrupt data surfaces as the IOException that InputStream callers expect.
                    throw new IOException(e);
                }
        }
    }

    @Override
    public final long skip(long j) throws IOException {
        switch (kind) {
            case 1:
                if (j <= 0) {
                    return 0L;
                }
                // The count is passed on as an int, so 5000000000 is clamped to 2147483647, and
                // that requested count is what gets returned as skipped.
                if (j > 2147483647L) {
                    j = 2147483647L;
                }
                int i = (int) j;
                ((ChunkReader) source).skip(i);
                return i;
            default:
                return super.skip(j);
        }
    }

    public DecodingInputStream(InflaterSource inflaterSource, ChunkReader reader) {
        super();
        kind = 1;
        source = reader;
    }
}
