/*
 * Walks every value of a MapBackedMultimap as one flat sequence: it moves through the map's
 * entries and, within each entry, through that entry's value collection. The current collection
 * and its iterator are kept so that remove can delete through them. remove also drops the map
 * entry once its collection is empty and decrements the multimap's shared totalSize.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class NestedCollectionIterator implements Iterator<Object> {
    public final MapBackedMultimap multimap;
    public final Iterator keyIterator;
    public Collection collection;
    public Iterator originalIterator;

    public NestedCollectionIterator(MapBackedMultimap multimap) {
        this.multimap = multimap;
        this.keyIterator = multimap.map.entrySet().iterator();
        this.collection = null;
        // Starts with an iterator that has no elements, so the first call to next loads the first
        // map entry.
        this.originalIterator = NoElementsIterator.INSTANCE;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.keyIterator.hasNext() || this.originalIterator.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (!this.originalIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) this.keyIterator.next();
            entry.getKey();
            Collection collection = (Collection) entry.getValue();
            this.collection = collection;
            this.originalIterator = collection.iterator();
        }
        return this.originalIterator.next();
    }

    @Override // java.util.Iterator
    public final void remove() {
        this.originalIterator.remove();
        Collection collection = this.collection;
        Objects.requireNonNull(collection);
        if (collection.isEmpty()) {
            this.keyIterator.remove();
        }
        this.multimap.totalSize--;
    }
}
