/*
 * Declares per-index byte reads and range slicing over a ByteSequence, plus reverse() returning
 * another ByteTransformer.
 */
package unnamed;

public interface ByteTransformer {
    byte readByte(ByteSequence bytes, int i);

    ByteTransformer reverse();

    ByteSequence slice(ByteSequence bytes, int i, int i2);
}
