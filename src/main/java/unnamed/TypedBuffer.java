/*
 * Pairs a ByteBuffer with a one-byte type tag, narrowed from the int given.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class TypedBuffer {
    public final ByteBuffer buffer;
    public final byte type;

    public TypedBuffer(int i, ByteBuffer byteBuffer) {
        this.type = (byte) i;
        this.buffer = byteBuffer;
    }
}
