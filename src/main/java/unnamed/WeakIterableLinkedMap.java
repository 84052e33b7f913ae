/*
 * A doubly linked list of key/value entries that works as a map for lookup, removal, equality,
 * hashing and printing. Each iterator it hands out is registered in a WeakHashMap, so a removal
 * can notify every live iterator. The registry drops an iterator once nothing else holds it.
 * Lookup walks from head, so it takes linear time.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class WeakIterableLinkedMap implements Iterable {
    public LinkedEntry head;
    public LinkedEntry tail;
    // Live iterators, held weakly so they can be told about removed entries.
    public final WeakHashMap iterators = new WeakHashMap<>();
    public int size = 0;

    public LinkedEntry findEntry(Object key) {
        LinkedEntry entry;
        // Linear scan that compares with equals on the stored key and returns null when the key is
        // absent.
        for (entry = this.head; entry != null && !entry.key.equals(key); entry = entry.next) {}
        return entry;
    }

    public Object removeEntry(Object key) {
        LinkedEntry entry = findEntry(key);
        if (entry == null) {
            return null;
        }
        this.size--;
        WeakHashMap iterators = this.iterators;
        // Iterators are told before the links change, while the removed entry's next and previous
        // links are still intact.
        if (!iterators.isEmpty()) {
            for (IteratorRemovalListener listener : (Set<IteratorRemovalListener>) iterators.keySet()) {
                listener.onEntryRemoved(entry);
            }
        }
        LinkedEntry previous = entry.previous;
        LinkedEntry next = entry.next;
        if (previous != null) {
            previous.next = next;
        } else {
            // Removing the first entry moves head forward and removing the last moves tail back.
            // Removing the only entry leaves both null.
            head = next;
        }
        LinkedEntry following = entry.next;
        if (following != null) {
            following.previous = previous;
        } else {
            tail = previous;
        }
        entry.next = null;
        entry.previous = null;
        return entry.value;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WeakIterableLinkedMap)) {
            return false;
        }
        WeakIterableLinkedMap other = (WeakIterableLinkedMap) o;
        // Sizes are compared first, then entries pairwise in order, so the same entries in a
        // different order are unequal.
        if (size != other.size) {
            return false;
        }
        Iterator iterator = iterator();
        Iterator otherIterator = other.iterator();
        while (iterator.hasNext() && otherIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object otherEntry = otherIterator.next();
            if (entry == null ? otherEntry != null : !entry.equals(otherEntry)) {
                return false;
            }
        }
        return !iterator.hasNext() && !otherIterator.hasNext();
    }

    @Override
    public final int hashCode() {
        // Summing entry hashes gives a result that does not depend on entry order.
        int hash = 0;
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            hash += ((Map.Entry) iterator.next()).hashCode();
        }
        return hash;
    }

    @Override
    public final Iterator iterator() {
        EntryIterator iterator = new EntryIterator(head, tail, (byte) 0);
        // Every call registers a new iterator, including the ones made internally by equals,
        // hashCode and toString. The weak keys let those be collected afterwards.
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("[");
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(((Map.Entry) iterator.next()).toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        return builder.append("]").toString();
    }
}
