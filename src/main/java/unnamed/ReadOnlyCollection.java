/*
 * Base for collections that cannot be changed through these methods: add, addAll, remove,
 * removeAll, retainAll and clear all throw UnsupportedOperationException. Those methods are final,
 * so subclasses cannot enable them. Subclasses fill arrays through copyInto and may expose a
 * backing array with internalArray, internalOffset and internalEnd, which toArray uses for a
 * direct range copy.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class ReadOnlyCollection extends AbstractCollection implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public int internalOffset() {
        return 0;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public final Spliterator spliterator() {
        return Spliterators.spliterator(this, 1296);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final Object[] toArray(Object[] objArr) {
        // Calling getClass on the argument makes a null array fail at once.
        objArr.getClass();
        int size = size();
        int length = objArr.length;
        // If the array is too small, toArray copies the backing range when one exists; otherwise
        // it allocates an array of the caller's runtime type sized to the element count.
        if (length < size) {
            Object[] internalArray = internalArray();
            if (internalArray != null) {
                return Arrays.copyOfRange(internalArray, internalOffset(), internalEnd(), objArr.getClass());
            }
            if (length != 0) {
                // Shrinking to length 0 first means the grown array holds no entries from the
                // caller's array.
                objArr = Arrays.copyOf(objArr, 0);
            }
            objArr = Arrays.copyOf(objArr, size);
        } else if (length > size) {
            // A larger array gets null right after the last element. For example, size 3 in a
            // length-5 array sets index 3 and leaves index 4 untouched.
            objArr[size] = null;
        }
        copyInto(objArr);
        return objArr;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final Object[] toArray() {
        // An empty collection returns this same shared array; a non-empty one gets a new array.
        return toArray(EMPTY_ARRAY);
    }

    public abstract int copyInto(Object[] objArr);

    public abstract int internalEnd();

    public abstract Object[] internalArray();

    public boolean isPartialView() {
        return true;
    }
}
