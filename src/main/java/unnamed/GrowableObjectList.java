/*
 * An array-backed object list that grows to one and a half times its size plus one when full. Each
 * mutator calls ensureMutable first and then increments modCount. Index errors report the index
 * and size through IndexErrors. equals and hashCode compare element by element in list order.
 * mutableCopyWithCapacity copies into a new array of the requested capacity, which must be at
 * least the current size. EMPTY_LIST shares the zero-length array and is built with the base flag
 * false, while copies are built with true.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.RandomAccess;

public final class GrowableObjectList
        extends MutableListBase
        implements RandomAccess,
        Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static final GrowableObjectList EMPTY_LIST = new GrowableObjectList(EMPTY_ARRAY, 0, false);
    public Object[] elements;
    /**
     * Number of used slots; slots at or beyond it are not part of the list, and remove leaves the
     * old reference in the vacated last slot.
     */
    public int size;

    public GrowableObjectList(Object[] arrobject, int n, boolean bl) {
        super(bl);
        this.elements = arrobject;
        this.size = n;
    }

    @Override
    public final IndexedSequence mutableCopyWithCapacity(int n) {
        // A capacity below the current size would drop elements, so it is rejected; a capacity of
        // 0, possible only for an empty list, reuses the shared empty array.
        if (n >= this.size) {
            Object[] arrobject = n == 0 ? EMPTY_ARRAY : Arrays.copyOf(this.elements, n);
            return new GrowableObjectList(arrobject, this.size, true);
        }
        Codec.throwIllegalArgument();
        return null;
    }

    @Override
    public final void add(int n, Object object) {
        this.ensureMutable();
        // An index equal to size appends; anything outside 0 to size falls through to the
        // out-of-bounds error.
        if (n >= 0) {
            int n2 = this.size;
            if (n <= n2) {
                Object[] arrobject = this.elements;
                if (n2 < arrobject.length) {
                    System.arraycopy(arrobject, n, arrobject, n + 1, n2 - n);
                } else {
                    // Growth on a full array: length 10 becomes 16 (10*3/2+1) and length 0 becomes
                    // 1; the two copies leave slot n free for the new element.
                    arrobject = new Object[n2 * 3 / 2 + 1];
                    System.arraycopy(this.elements, 0, arrobject, 0, n);
                    System.arraycopy(this.elements, n, arrobject, n + 1, this.size - n);
                    this.elements = arrobject;
                }
                this.elements[n] = object;
                ++this.size;
                ++super.modCount;
                return;
            }
        }
        IndexErrors.throwIndexOutOfBounds(LabelFormatter.joinWithValues(this.size, n, (byte) 13, "Index:", ", Size:"));
    }

    public final void checkIndex(int n) {
        if (n < 0 || n >= this.size) {
            IndexErrors.throwIndexOutOfBounds(LabelFormatter.joinWithValues(this.size, n, (byte) 13, "Index:", ", Size:"));
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof List)) {
            return false;
        }
        // Lists without RandomAccess are handed to the base class equals; indexed lists are
        // compared here position by position.
        if (!(object instanceof RandomAccess)) {
            return super.equals(object);
        }
        List list = (List) object;
        int n = this.size;
        if (n != list.size()) {
            return false;
        }
        // Another instance of this class is compared through its arrays directly, without going
        // through get's bounds check.
        if (object instanceof GrowableObjectList) {
            GrowableObjectList other = (GrowableObjectList) object;
            for (int i = 0; i < n; ++i) {
                Object element = this.elements[i];
                Object otherElement = other.elements[i];
                if (element.equals(otherElement)) continue;
                return false;
            }
            return true;
        }
        for (int i = 0; i < n; ++i) {
            if (this.elements[i].equals(list.get(i))) continue;
            return false;
        }
        return true;
    }

    @Override
    public final Object get(int n) {
        this.checkIndex(n);
        return this.elements[n];
    }

    @Override
    public final int hashCode() {
        int n = 1;
        for (int i = 0; i < this.size; ++i) {
            Object object = this.elements[i];
            // Uses the same 31-based formula as java.util.List.hashCode.
            n = n * 31 + object.hashCode();
        }
        return n;
    }

    @Override
    public final Object remove(int n) {
        this.ensureMutable();
        this.checkIndex(n);
        Object[] arrobject = this.elements;
        Object object = arrobject[n];
        int n2 = this.size;
        // Removing the last element needs no shift; removing index 1 from a list of size 4 moves 2
        // elements one place left.
        if (n < n2 - 1) {
            System.arraycopy(arrobject, n + 1, arrobject, n, n2 - n - 1);
        }
        --this.size;
        ++super.modCount;
        return object;
    }

    @Override
    public final Object set(int n, Object object) {
        this.ensureMutable();
        this.checkIndex(n);
        Object[] arrobject = this.elements;
        Object object2 = arrobject[n];
        arrobject[n] = object;
        ++super.modCount;
        return object2;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean add(Object object) {
        this.ensureMutable();
        int n = this.size;
        Object[] arrobject = this.elements;
        if (n == arrobject.length) {
            // A full array of length 4 grows to 4*3/2+1 = 7 slots.
            arrobject = Arrays.copyOf(arrobject, n * 3 / 2 + 1);
            this.elements = arrobject;
        }
        arrobject = this.elements;
        n = this.size;
        this.size = n + 1;
        arrobject[n] = object;
        ++super.modCount;
        return true;
    }
}
