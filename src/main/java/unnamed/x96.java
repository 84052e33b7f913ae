/*
 * Holds an immutable set of elements in two arrays: an ordered array that is copied out and
 * iterated, and an open-addressed hash table searched by contains. The size, the probe mask and a
 * precomputed hash code are fixed at construction, and the shared instance H is the empty set.
 * Iteration goes through a list built lazily on first use and then cached.
 */
package unnamed;

import java.util.Iterator;

public final class x96 extends t86 {
    public static final Object[] D = new Object[0];
    /**
     * Empty instance: size 0 and empty arrays, so contains returns false at the length check
     * without hashing.
     */
    public static final x96 H = new x96(0, 0, 0, x96.D, x96.D);
    public final transient Object[] i;
    public final transient int n;
    public final transient Object[] A;
    public final transient int B;
    public final transient int C;

    public x96(int hashCode, int mask, int size, Object[] elements, Object[] table) {
        super((byte) 1);
        this.i = elements;
        this.n = hashCode;
        A = table;
        B = mask;
        C = size;
    }

    @Override
    public final int a(Object[] dst) {
        Object[] elements = this.i;
        int size = C;
        // Copies the first C elements into dst starting at index 0 and returns that count. dst
        // must have room for at least C elements.
        System.arraycopy(elements, 0, dst, 0, size);
        return size;
    }

    @Override
    public final int b() {
        return C;
    }

    @Override
    public final boolean contains(Object object) {
        if (object != null) {
            Object[] table = A;
            if (table.length != 0) {
                // spread the hash bits, then probe the table linearly
                int index = (int) (Integer.rotateLeft((int) (object.hashCode() * -862048943L), 15) * 461845907L);
                while (true) {
                    index &= B;
                    Object candidate = table[index];
                    if (candidate == null) {
                        return false;
                    }
                    if (candidate.equals(object)) {
                        return true;
                    }
                    index++;
                }
            }
        }
        return false;
    }

    @Override
    public final int e() {
        return 0;
    }

    @Override
    public final Object[] h() {
        // Returns the backing array itself, not a copy.
        return i;
    }

    @Override
    public final int hashCode() {
        // Returns the hash code supplied at construction instead of computing it from the
        // elements.
        return n;
    }

    @Override
    public final Iterator iterator() {
        // The list is built on the first call and stored, so later calls reuse it. With size 0 the
        // shared empty list is used instead.
        f86 list = this.e;
        if (list == null) {
            int size = C;
            if (size == 0) {
                list = p96.n;
            } else {
                list = new p96(this.i, size);
            }
            this.e = list;
        }
        return list.listIterator(0);
    }

    @Override
    public final int size() {
        return C;
    }
}
