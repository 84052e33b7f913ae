/*
 * Value type wrapping one byte, with equality, hashing and text form all based on that byte;
 * VALUES holds one instance for each code from 0 to 6.
 */
package unnamed;

import java.util.List;

public final class AeMode {
    public static final List VALUES = CollectionHelpers.listOf(new AeMode[]{new AeMode(0), new AeMode(1), new AeMode(2), new AeMode(3), new AeMode(4), new AeMode(5), new AeMode(6)});
    public final byte value;

    /**
     * The cast keeps only the low eight bits, so 256 and 0 give equal instances.
     */
    public AeMode(int value) {
        this.value = (byte) value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof AeMode) {
            if (this.value == ((AeMode) other).value) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return "AeMode(value=" + this.value + ")";
    }
}
