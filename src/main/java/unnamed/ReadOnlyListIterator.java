/*
 * Walks an ImmutableList3 in both directions using a single cursor and reads elements through the
 * list's get. add and set throw, so this iterator never changes the list.
 */
package unnamed;

import java.util.ListIterator;

public final class ReadOnlyListIterator extends IteratorBase implements ListIterator {
    public int cursor;
    public final ImmutableList3 list;
    /**
     * Read once at construction, so hasNext compares against this snapshot, not the list's current
     * size.
     */
    public final int size;

    public ReadOnlyListIterator(ImmutableList3 immutableList3, int i) {
        super((byte) 1);
        int size = immutableList3.size();
        // The start index may equal the size, which places the cursor after the last element.
        if (i < 0 || i > size) {
            ErrorHelper.throwOutOfBounds(CameraFeatureResolver.formatIndexError("index", i, size));
        }
        this.size = size;
        this.cursor = i;
        this.list = immutableList3;
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final Object getElement(int i) {
        return this.list.get(i);
    }

    @Override // java.util.ListIterator
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override // java.util.ListIterator
    public final Object next() {
        if (hasNext()) {
            int i = this.cursor;
            this.cursor = i + 1;
            return getElement(i);
        }
        MarginInsetsApplier.throwNoSuchElement();
        return null;
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.cursor;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        // Example: in a list of 3 started at index 3, hasNext is false, and previous moves the
        // cursor to 2 and returns element 2.
        if (hasPrevious()) {
            int i = this.cursor - 1;
            this.cursor = i;
            return getElement(i);
        }
        MarginInsetsApplier.throwNoSuchElement();
        return null;
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        // Always one below nextIndex, so it is -1 at the start of the list.
        return this.cursor - 1;
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
