/*
 * Byte buffer whose backing array grows on demand; only the first length bytes count as content,
 * and a() returns a copy of just those.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayBuffer extends es2 {
    public byte[] buffer;
    public int length;

    @Override
    public final Object a() {
        return Arrays.copyOf(this.buffer, this.length);
    }

    @Override
    public final void b(int n) {
        if (this.buffer.length < n) {
            // Capacity becomes the larger of n and double the current size: an 8-byte array asked
            // for 10 grows to 16, but asked for 40 grows to 40.
            int i = this.buffer.length << 1;
            if (n < i) {
                n = i;
            }
            this.buffer = Arrays.copyOf(this.buffer, n);
        }
    }

    @Override
    public final int d() {
        return this.length;
    }

}
