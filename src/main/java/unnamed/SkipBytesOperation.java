/*
 * A named buffer step whose kind byte picks the action; only kind 0 acts, by consuming the whole
 * buffer.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class SkipBytesOperation extends BufferOperation {
    public final byte kind;

    public SkipBytesOperation(String name, byte kind) {
        super(name);
        this.kind = kind;
    }

    private final void skipRemaining(ByteBuffer buffer) {
    }

    @Override
    public final void advance(ByteBuffer buffer) {
        switch (kind) {
            case 0: {
                int pos = buffer.position();
                // position plus remaining equals the limit, e.g. position 4 with 6 remaining moves
                // to 10, leaving nothing.
                buffer.position(pos + buffer.remaining());
                return;
            }
            default:
                return;
        }
    }
}
