/*
 * Output stream that accepts every write and stores nothing; only the argument checks do any work.
 */
package unnamed;

import java.io.OutputStream;

/** An output stream that discards everything written to it. */
public final class NullOutputStream extends OutputStream {
    @Override
    public final void write(byte[] bytes) {
        bytes.getClass();
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) {
        bytes.getClass();
        // Still checks the range offset to offset plus length against the array size before
        // discarding the bytes.
        Preconditions2.checkRange(offset, length + offset, bytes.length);
    }

    @Override
    public final String toString() {
        return "ByteStreams.nullOutputStream()";
    }

    @Override
    public final void write(int value) {
    }
}
