/*
 * Each iterator() call wraps fresh iterators over firstList and secondList in a new PairIterator,
 * so every pass starts both lists again from the head; the lists are held by reference, not
 * copied.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class CombinedIterable implements Iterable {
    public final List firstList;
    public final List secondList;

    public CombinedIterable(Sources sources, List list, List list2) {
        this.firstList = list;
        this.secondList = list2;
    }

    @Override
    public final Iterator iterator() {
        return new PairIterator(this.firstList.iterator(), this.secondList.iterator());
    }
}
