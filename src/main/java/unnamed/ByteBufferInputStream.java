/*
 * Adapts a ByteBuffer to InputStream: read, skip and mark/reset all move the buffer's own
 * position. The mark is a saved position, -1 until mark is first called, and mark ignores its
 * readlimit argument.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {
    public final ByteBuffer buffer;
    public int markPosition = -1;

    public ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public final int read() {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }
        // Masking with 0xFF turns a byte such as -1 into 255, so only the end of data yields -1.
        return this.buffer.get() & 0xFF;
    }

    @Override
    public final int available() {
        return this.buffer.remaining();
    }

    @Override
    public final int read(byte[] target, int offset, int length) {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }

        // Copies at most what remains: with 3 bytes left and length 10 it copies 3 and returns 3.
        int count = Math.min(length, this.buffer.remaining());
        this.buffer.get(target, offset, count);
        return count;
    }

    @Override
    public final long skip(long length) {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }

        // Capped at the remaining count, so the new position never passes the limit and fits in an
        // int.
        long remaining = Math.min(length, this.buffer.remaining());
        ByteBuffer buffer = this.buffer;
        ((Buffer) buffer).position((int) (((long) buffer.position()) + remaining));
        return remaining;
    }

    @Override
    public final boolean markSupported() {
        return true;
    }

    @Override
    public final synchronized void mark(int unused) {
        this.markPosition = this.buffer.position();
    }

    @Override
    public final synchronized void reset() throws IOException {
        int position = this.markPosition;
        if (position == -1) {
            throw new IOException("Cannot reset to unset mark position");
        } else {
            ((Buffer) this.buffer).position(position);
        }
    }
}
