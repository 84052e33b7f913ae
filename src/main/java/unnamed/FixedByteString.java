/*
 * Byte string whose reported size is always 47, whatever buffer it wraps. byteAt checks the index
 * against 47 before reading the buffer. uncheckedByteAt reads directly, so it relies on the caller
 * to stay in range.
 */
package unnamed;

public final class FixedByteString extends ByteStringBase {
    public FixedByteString(byte[] buffer) {
        super(buffer);
    }

    @Override
    public final byte byteAt(int index) {
        byte[] data = this.bytes;
        // The length is fixed at 47; the expression is negative for any index outside [0, 47)
        if ((47 - (index + 1) | index) < 0) {
            // Index 47 gives 47 - 48 = -1, so the OR is negative while the index is not, and the
            // "Index > length" message is used. Index -3 takes this branch.
            if (index < 0) {
                throw new ArrayIndexOutOfBoundsException(ToastUtils.describeIndex(index, "Index < 0: "));
            }
            throw new ArrayIndexOutOfBoundsException(DialogUtils.formatRange("Index > length: ", index, ", 47"));
        }
        return data[index];
    }

    @Override
    public final byte uncheckedByteAt(int index) {
        // Bounds are not checked here, so an index outside the buffer raises the array's own
        // exception.
        return this.bytes[index];
    }

    @Override
    public final int size() {
        return 47;
    }
}
