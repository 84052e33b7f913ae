/*
 * Holds the state for reading EBML elements: scratch bytes, an element stack, the current type,
 * length and value, and a VarIntParser.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayDeque;

public final class EbmlReader {
    public final byte[] scratch = new byte[8];
    public final ArrayDeque stack = new ArrayDeque();
    public TaggedDispatcher input;
    public byte type;
    public int length;
    public long value;
    public final VarIntParser parser;

    public EbmlReader() {
        VarIntParser varIntParser = new VarIntParser();
        this.parser = varIntParser;
    }

    public final long readUnsigned(RequestParams requestParams, int i) throws IOException {
        byte[] bArr = this.scratch;
        requestParams.readFully(bArr, 0, i, false);
        long j = 0;
        // Builds a big-endian unsigned value from i bytes; for example, bytes 0x01 0x02 give 258.
        // The scratch array limits i to 8.
        for (int i2 = 0; i2 < i; i2++) {
            j = (j << 8) | (bArr[i2] & 255);
        }
        return j;
    }
}
