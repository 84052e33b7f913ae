/*
 * Presents the elements of a sorted delegate that pass a predicate as a SortedSet. The range views
 * wrap the delegate's own range views with the same predicate, and first and last search the
 * delegate for the nearest passing element.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

public final class FilteredSortedSet extends FilteredSet implements SortedSet {
    public FilteredSortedSet(Set set, MetadataPredicate metadataPredicate) {
        super(set, metadataPredicate);
    }

    @Override // java.util.SortedSet
    public final Comparator comparator() {
        // The constructor accepts any Set, but this method and the range methods cast the delegate
        // to SortedSet, so the delegate must be one.
        return ((SortedSet) this.delegate).comparator();
    }

    @Override // java.util.SortedSet
    public final Object first() {
        // Scans in ascending order and returns the first element that passes; if none passes,
        // control reaches MarginInsetsApplier.throwNoSuchElement().
        Iterator it = this.delegate.iterator();
        it.getClass();
        MetadataPredicate metadataPredicate = this.predicate;
        metadataPredicate.getClass();
        while (it.hasNext()) {
            Object next = it.next();
            if (metadataPredicate.test(next)) {
                return next;
            }
        }
        MarginInsetsApplier.throwNoSuchElement();
        return null;
    }

    @Override // java.util.SortedSet
    public final SortedSet headSet(Object obj) {
        return new FilteredSortedSet(((SortedSet) this.delegate).headSet(obj), this.predicate);
    }

    @Override // java.util.SortedSet
    public final Object last() {
        // Walks down from the top: for delegate {1, 2, 3} and an even-only predicate, 3 fails,
        // headSet(3) leaves {1, 2}, and 2 is returned; once the narrowed set is empty, last()
        // throws NoSuchElementException.
        SortedSet sortedSet = (SortedSet) this.delegate;
        while (true) {
            Object last = sortedSet.last();
            if (this.predicate.test(last)) {
                return last;
            }
            sortedSet = sortedSet.headSet(last);
        }
    }

    @Override // java.util.SortedSet
    public final SortedSet subSet(Object obj, Object obj2) {
        return new FilteredSortedSet(((SortedSet) this.delegate).subSet(obj, obj2), this.predicate);
    }

    @Override // java.util.SortedSet
    public final SortedSet tailSet(Object obj) {
        return new FilteredSortedSet(((SortedSet) this.delegate).tailSet(obj), this.predicate);
    }
}
