/*
 * Collects objects into a growable array whose first size slots are filled. Each add path first
 * calls ensureCapacity, which gets a length from expandedCapacity and reallocates when that length
 * grows or forceCopy is set. addAll copies a CopyableCollection in one call and otherwise feeds
 * each element through add.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class ArrayBackedBuilder {
    public Object[] contents;
    public int size;
    /**
     * Set to force one copy on the next ensureCapacity, which then clears it.
     */
    public boolean forceCopy;

    public ArrayBackedBuilder(int capacity) {
        WmsMapUtils.requireNonNegative(capacity, "initialCapacity");
        contents = new Object[capacity];
        size = 0;
    }

    /**
     * Grows by half plus one, so old 10 and min 11 give 16. If that still falls short, it doubles
     * highestOneBit(min - 1), so old 4 and min 20 give 32.
     */
    public static int expandedCapacity(int oldCapacity, int minCapacity) {
        if (minCapacity < 0) {
            MarginInsetsApplier.throwIllegalArgument("cannot store more than Integer.MAX_VALUE elements");
            return 0;
        }
        if (minCapacity <= oldCapacity) {
            return oldCapacity;
        }
        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (newCapacity < minCapacity) {
            int oneBit = Integer.highestOneBit(minCapacity - 1);
            newCapacity = oneBit << 1;
        }
        if (newCapacity < 0) {
            newCapacity = Integer.MAX_VALUE;
        }
        return newCapacity;
    }

    public final void appendElement(Object value) {
        value.getClass();
        ensureCapacity(1);
        contents[size++] = value;
    }

    public final void addAll(Iterable elements) {
        if (elements instanceof Collection) {
            Collection coll = (Collection) elements;
            ensureCapacity(coll.size());
            if (coll instanceof CopyableCollection) {
                CopyableCollection copyable = (CopyableCollection) coll;
                // Writes from index size onward and returns the new count; room for these elements
                // was ensured above.
                int newSize = copyable.copyIntoArray(contents, size);
                size = newSize;
                return;
            }
        }

        Iterator it = elements.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            add(next);
        }
    }

    public ArrayBackedBuilder add(Object value) {
        appendElement(value);
        return this;
    }

    /**
     * Here size is the number of extra slots wanted, and it is added to this.size.
     */
    public final void ensureCapacity(int size) {
        int oldCapacity = contents.length;
        int newCapacity = expandedCapacity(oldCapacity, this.size + size);
        if (newCapacity <= oldCapacity && !forceCopy) {
            return;
        }
        contents = Arrays.copyOf(contents, newCapacity);
        forceCopy = false;
    }

}
