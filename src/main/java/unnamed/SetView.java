/*
 * Mutable set view over a HashIndex: add, contains, remove, clear, isEmpty and iteration all go
 * straight to that index, so a change made through either one is seen by both. The three bulk
 * mutators call c() on the index and then defer to the inherited implementation; single remove
 * also calls c() before its lookup.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class SetView extends AbstractSetBase implements Serializable {
    /**
     * One shared instance over HashIndex.R; every holder of EMPTY works with the same index.
     */
    public static final SetView EMPTY = new SetView(HashIndex.R);
    public final HashIndex backingIndex;

    public SetView(int i) {
        super(0);
        this.backingIndex = new HashIndex(i);
    }

    @Override
    public final int a() {
        return this.backingIndex.B;
    }

    @Override
    public final boolean add(Object obj) {
        // add is true when a(obj) returns a non-negative result and false when it returns a
        // negative one.
        return this.backingIndex.a(obj) >= 0;
    }

    @Override
    public final boolean addAll(Collection collection) {
        // getClass throws NullPointerException on a null collection before the index is touched.
        collection.getClass();
        this.backingIndex.c();
        return super.addAll(collection);
    }

    @Override
    public final void clear() {
        this.backingIndex.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.backingIndex.containsKey(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.backingIndex.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        HashIndex hashIndex = this.backingIndex;
        hashIndex.getClass();
        return new IndexIterator(hashIndex, (byte) 1);
    }

    @Override
    public final boolean remove(Object obj) {
        HashIndex hashIndex = this.backingIndex;
        hashIndex.c();
        // A negative result from i means the element is absent, so false is returned and nothing
        // changes; otherwise m removes the entry at that slot.
        int i = hashIndex.i(obj);
        if (i < 0) {
            return false;
        }
        hashIndex.m(i);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        collection.getClass();
        this.backingIndex.c();
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        this.backingIndex.c();
        return super.retainAll(collection);
    }

    /**
     * Wraps the given index as is, throwing NullPointerException through getClass if it is null.
     */
    public SetView(HashIndex hashIndex) {
        super(0);
        hashIndex.getClass();
        this.backingIndex = hashIndex;
    }
}
