/*
 * Walks a byte buffer and hands out one parsed n05 at a time, reading each at the offset held in
 * position until position reaches size. next() first returns any element that hasNext() left in
 * peeked, so the two methods share that one-slot lookahead. EOF_MARKER in peeked records that the
 * end was reached. Each read moves the shared buffer and advances position while holding a lock on
 * buffer.
 */
package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class BoxIterator implements Iterator<n05>, Closeable {
    /**
     * Compared only by identity; next() returns null instead of ever handing this object out.
     */
    public static final SkipBytesOperation EOF_MARKER = new SkipBytesOperation("eof ", (byte) 1);
    public h05 reader;
    public oa1 buffer;
    public n05 peeked = null;
    public long position = 0; //the next header position in the source
    public long size = 0;
    public final ArrayList<n05> boxes = new ArrayList<>();

    static {
        ow7.H(BoxIterator.class);
    }

    @Override
    public final n05 next() {
        if (peeked != null && peeked != EOF_MARKER) {
            final n05 t = peeked;
            peeked = null;
            return t;
        }
        if (buffer != null && position < size) {
            try {
                final n05 createdBox;
                synchronized (buffer) {
                    ((Buffer) (ByteBuffer) buffer.b).position((int) position);
                    createdBox = reader.a(buffer, this);
                    position = buffer.q();
                }
                return createdBox;
            } catch (EOFException e) {
                MarginInsetsApplier.l();
                return null;
            } catch (IOException e) {
                MarginInsetsApplier.l();
                return null;
            }
        } else {
            // Once the end is reached the marker stays in peeked, so later hasNext() calls return
            // false without reading again.
            peeked = EOF_MARKER;
            MarginInsetsApplier.l();
            return null;
        }
    }

    @Override
    public void close() {

    }

    @Override
    public final boolean hasNext() {
        if (peeked != null) {
            return peeked != EOF_MARKER;
        }
        try {
            peeked = this.next();
            return true;
        } catch (NoSuchElementException e) {
            peeked = EOF_MARKER;
            return false;
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder(getClass().getSimpleName());
        buffer.append("[");
        for (int i = 0; i < boxes.size(); i++) {
            if (i > 0) {
                buffer.append(";");
            }
            buffer.append(boxes.get(i).toString());
        }
        buffer.append("]");
        return buffer.toString();
    }
}
