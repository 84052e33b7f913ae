/*
 * Live key-set view of a multimap backed by a map from keys to value collections. Reads go
 * straight to the map, and removals also keep the owner's totalSize in step with the number of
 * values left.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class MultimapKeySet<K, V> extends AbstractMultimapView<K> {

        public final MapBackedMultimap owner;
        public final Map<K, Collection<V>> map;


        public MultimapKeySet(MapBackedMultimap owner, Map<K, Collection<V>> map) {
            super();
            this.owner = owner;
            this.map = Objects.requireNonNull(map);
        }

        @Override
        public final void clear() {
            // Removes keys one at a time through the iterator instead of clearing the map, so the
            // iterator's removal step runs for every key.
            Iterator<K> keyIterator = iterator();
            while (keyIterator.hasNext()) {
                keyIterator.next();
                keyIterator.remove();
            }
        }

        @Override
        public final boolean contains(Object key) {
            return map.containsKey(key);
        }

        @Override
        public final boolean containsAll(Collection<?> keys) {
            return map.keySet().containsAll(keys);
        }

        @Override
        public final boolean equals(Object object) {
            // Delegating to the map's key set makes this view equal to any Set holding the same
            // keys.
            return this == object || map.keySet().equals(object);
        }

        @Override
        public final int hashCode() {
            return map.keySet().hashCode();
        }

        @Override
        public final boolean isEmpty() {
            return map.isEmpty();
        }

        @Override
        public final Iterator<K> iterator() {
            Iterator<Map.Entry<K, Collection<V>>> entryIterator = map.entrySet().iterator();
            return new MapEntryIterator(this, entryIterator);
        }

        @Override
        public final boolean remove(Object key) {
            // The removed collection is emptied and its size subtracted from totalSize. A key
            // whose collection was empty is still removed, but the method returns false.
            Collection<V> collection = map.remove(key);
            if (collection != null) {
                int count = collection.size();
                collection.clear();
                owner.totalSize -= count;
                return count > 0;
            }
            return false;
        }

        @Override
        public final int size() {
            return map.size();
        }



}
