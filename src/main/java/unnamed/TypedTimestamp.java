/*
 * Pairs a timestamp with a type code; the int code is narrowed to a byte, so 128 wraps to -128.
 */
package unnamed;

public final class TypedTimestamp {
    public final long timestamp;
    public final byte type;

    public TypedTimestamp(int type, long timestamp) {
        this.type = (byte) type;
        this.timestamp = timestamp;
    }
}
