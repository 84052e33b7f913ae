/*
 * Holds one shared DescriptorKind instance built with the byte key 10.
 */
package unnamed;

public final class ByteKeyedSingleton extends DescriptorKind {
    public static final ByteKeyedSingleton INSTANCE = new ByteKeyedSingleton((byte) 10);

    public ByteKeyedSingleton(byte b) {
        super(b);
    }
}
