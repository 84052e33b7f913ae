/*
 * Wraps a long array together with a used length b, so only the first b entries count for access,
 * equality, hashing and text. The shared instance c is the empty sequence.
 */
package unnamed;

import java.io.Serializable;

public final class x97 implements Serializable {
    public static final x97 c = new x97(new long[0], 0);
    public final long[] a;
    public final int b;

    public x97(long[] values, int length) {
        this.a = values;
        this.b = length;
    }

    public final long a(int index) {
        // index must lie within the used length, not just the backing array
        c3.D(index, b);
        return a[index];
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof x97)) {
            return false;
        }
        x97 other = (x97) obj;
        int otherLength = other.b;
        int length = this.b;
        if (length == otherLength) {
            // Lengths must match first, then the used entries are compared one by one. Entries
            // past b in either backing array are ignored.
            for (int index = 0; index < length; index++) {
                if (a(index) != other.a(index)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Same 31-based scheme as list hashing, over the used entries only. For example {1, 2}
        // with b = 2 gives (1·31 + 1)·31 + 2 = 994.
        int hash = 1;
        for (int index = 0; index < b; index++) {
            hash = hash * 31 + Long.hashCode(a[index]);
        }
        return hash;
    }

    @Override
    public final String toString() {
        int length = this.b;
        if (length != 0) {
            // Five characters per element is only an initial capacity; the builder grows as
            // needed. For example {3, 4} prints as "[3, 4]".
            StringBuilder sb = new StringBuilder(length * 5);
            sb.append('[');
            long[] values = this.a;
            sb.append(values[0]);
            for (int index = 1; index < length; index++) {
                sb.append(", ");
                sb.append(values[index]);
            }
            return sb.append(']').toString();
        }
        return "[]";
    }
}
