/*
 * Holds a string key and a set of distinct byte arrays. The set is stored as a single byte[] until
 * a second distinct array arrives, and as a byte[][] after that. addValue rebuilds the array as a
 * new copy and publishes it with a compare-and-swap on field b through Unsafe, so concurrent
 * adders do not lose entries. Instances order themselves by key against a plain String.
 */
package unnamed;

import java.util.Arrays;

import sun.misc.Unsafe;

public final class ByteArrayValueHolder implements Comparable {
    public final String key;
    // holds either a single byte[] or a byte[][]; looked up by name for atomic updates
    public volatile Object b;
    /**
     * Memory offset of field b, resolved once in the static block; the compare-and-swap in
     * addValue depends on it.
     */
    public static final long valueOffset;

    static {
        try {
            valueOffset = UnsafeAccess.UNSAFE.objectFieldOffset(ByteArrayValueHolder.class.getDeclaredField("b"));
        } catch (Throwable e) {
            // rethrow lets any Throwable escape the static initializer without wrapping.
            throw rethrow(e);
        }
    }

    public ByteArrayValueHolder(String key, byte[] value) {
        this.key = key;
        this.b = value;
    }

    public final void addValue(byte[] bytes) {
        // Counts the entries already compared. The count survives a retry because a grown array
        // keeps the old entries in the same order, so those entries are not compared again.
        int checked = 0;
        retry:
        while (true) {
            Object current = b;
            byte[][] updated;
            if (!(current instanceof byte[])) {
                byte[][] values = (byte[][]) current;
                int length;
                while (true) {
                    length = values.length;
                    if (checked >= length) {
                        break;
                    }
                    // Arrays.equals compares contents, so an equal but distinct array counts as a
                    // duplicate and b is left unchanged.
                    if (Arrays.equals(bytes, values[checked])) {
                        return;
                    }
                    checked++;
                }
                // The old array is copied with one extra slot and never modified, so a reader
                // holding it still sees a consistent set.
                updated = Arrays.copyOf(values, length + 1);
                updated[length] = bytes;
            } else {
                byte[] single = (byte[]) current;
                if (Arrays.equals(bytes, single)) {
                    return;
                }
                updated = new byte[2][];
                updated[0] = single;
                // The single element is known to differ, so if a retry lands on a grown array, the
                // scan starts at index 1.
                checked = 1;
                updated[1] = bytes;
            }

            while (true) {
                Unsafe unsafe = UnsafeAccess.UNSAFE;
                // If the swap fails but b still holds current, only the swap is repeated; if b has
                // changed, the whole update is rebuilt from the new value.
                if (unsafe.compareAndSwapObject(this, valueOffset, current, updated)) {
                    break;
                }
                if (unsafe.getObjectVolatile(this, valueOffset) != current) {
                    continue retry;
                }
            }
            return;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final int compareTo(Object other) {
        // The argument must be a String, not another holder; any other type throws
        // ClassCastException.
        return key.compareTo((String) other);
    }
}
