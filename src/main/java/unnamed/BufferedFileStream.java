/*
 * Gathers bytes in an array borrowed from a BytePool and writes them to the wrapped
 * FileOutputStream one full buffer at a time. Each write fills the buffer and empties it to the
 * file once it is full. flush writes a part-filled buffer, and close flushes, closes the file,
 * then returns the array to the pool.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream with a built-in buffer for single byte writes.
 *
 * Not thread-safe.
 */
public final class BufferedFileStream extends OutputStream {

    public final FileOutputStream file;
    public final BytePool pool;
    public byte[] buffer;
    public int bufferedCount;

    /**
     * Borrows its buffer from the pool; the buffer is returned on close.
     */
    public BufferedFileStream(FileOutputStream file, BytePool pool) {
        this.file = file;
        this.pool = pool;
        buffer = (byte[]) pool.get(65536, byte[].class);
    }

    @Override
    public void write(int b) throws IOException {
        buffer[bufferedCount++] = (byte) b;
        if (bufferedCount == buffer.length && bufferedCount > 0) {
            file.write(buffer, 0, bufferedCount);
            bufferedCount = 0;
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        int written = 0;
        do {
            // With nothing buffered and at least a buffer's worth left, the rest goes straight to
            // the file. A part-filled buffer is topped up first so that bytes reach the file in
            // order.
            if (bufferedCount == 0 && len - written >= buffer.length) {
                file.write(b, off + written, len - written);
                return;
            }


            // Example with a 65536-byte buffer holding 100 bytes and len 70000: 65436 bytes fill
            // the buffer and it is written out, then the remaining 4564 bytes are buffered.
            int copySize = Math.min(len - written, buffer.length - bufferedCount);
            System.arraycopy(b, off + written, buffer, bufferedCount, copySize);
            bufferedCount += copySize;
            written += copySize;

            if (bufferedCount == buffer.length && bufferedCount > 0) {
                file.write(buffer, 0, bufferedCount);
                bufferedCount = 0;
            }
        } while (written < len);
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public void flush() throws IOException {
        if (bufferedCount > 0) {
            file.write(buffer, 0, bufferedCount);
            bufferedCount = 0;
        }
        file.flush();
    }

    @Override
    public void close() throws IOException {
        try {
            flush();
        } finally {
            file.close();
        }
        if (buffer != null) {
            pool.put(buffer);
            // Cleared so that a second close does not return the same array to the pool twice.
            buffer = null;
        }
    }

}
