/*
 * Presents another immutable list in reverse order without copying it: each lookup maps index i to
 * size − 1 − i on the wrapped list, and first and last searches swap roles.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class ReversedList<T extends Object> extends ImmutableListBase<T> {
    public final transient ImmutableListBase<T> original;

    public ReversedList(ImmutableListBase<T> original) {
        this.original = original;
    }

    @Override
    public final boolean contains(Object target) {
        return original.contains(target);
    }

    @Override
    public final T get(int index) {
        ImmutableListBase<T> original = this.original;
        IndexChecks.checkElementIndex(index, original.size());
        // After the bounds check, index 0 of a five-element list reads original index 4.
        return original.get((original.size() - 1) - index);
    }

    @Override
    public final boolean isPartialView() {
        return this.original.isPartialView();
    }

    @Override
    public final int indexOf(Object target) {
        // The last match in the original is the first in reverse: for [a, b, a], lastIndexOf(a) is
        // 2, giving 3 − 1 − 2 = 0.
        int lastIndexOf = this.original.lastIndexOf(target);
        if (lastIndexOf >= 0) {
            return (this.original.size() - 1) - lastIndexOf;
        }
        return -1;
    }

    @Override
    public final Iterator<T> iterator() {
        return listIterator(0);
    }

    @Override
    public final int lastIndexOf(Object target) {
        int indexOf = this.original.indexOf(target);
        if (indexOf >= 0) {
            return (this.original.size() - 1) - indexOf;
        }
        return -1;
    }

    @Override
    public final ListIterator<T> listIterator() {
        return listIterator(0);
    }

    @Override
    public final ImmutableListBase<T> getOriginal() {
        return original;
    }

    @Override
    public final ImmutableListBase<T> subList(int fromIndex, int toIndex) {
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, size());
        ImmutableListBase<T> original = this.original;
        // Maps the range from the far end: with size 5, the reversed range [1, 3) covers original
        // indexes [2, 4).
        return original.subList((original.size() - toIndex), (original.size() - fromIndex)).getOriginal();
    }

    @Override
    public final int size() {
        return this.original.size();
    }
}
