/*
 * Exposes a sorted view of a multimap's map, passing ordering and key queries to the backing
 * SortedMap. headMap, subMap and tailMap each wrap the matching range of that map in a new view
 * tied to the same multimap. The key set is built on first use and cached for later calls.
 */
package unnamed;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public class SynchronizedSortedMap extends MultimapAsMap implements SortedMap {

    public SortedSet sortedKeySet;
    public final MapBackedMultimap multimap;

    public SynchronizedSortedMap(MapBackedMultimap multimap, SortedMap sortedMap) {
        super(multimap, sortedMap);
        this.multimap = multimap;
    }

    /**
     * Builds the sorted key set over the multimap and the backing map. cachedKeySet calls it only
     * when nothing is cached yet.
     */
    public SortedSet createKeySet() {
        return new MapBackedSortedSet(multimap, backingSortedMap());
    }

    public SortedSet cachedKeySet() {
        SortedSet sortedSet2 = this.sortedKeySet;
        // After the first call the same set object is returned each time.
        if (sortedSet2 != null) {
            return sortedSet2;
        }
        SortedSet sortedSetCreateKeySet = createKeySet();
        this.sortedKeySet = sortedSetCreateKeySet;
        return sortedSetCreateKeySet;
    }

    @Override
    public final Comparator comparator() {
        return backingSortedMap().comparator();
    }

    public SortedMap backingSortedMap() {
        // Casts the parent's submap field to SortedMap for the sorted operations.
        return (SortedMap) submap;
    }

    @Override
    public final Object firstKey() {
        // Like any SortedMap, this throws NoSuchElementException when the backing map is empty.
        return backingSortedMap().firstKey();
    }

    @Override
    public SortedMap headMap(Object obj) {
        SortedMap sortedMap = backingSortedMap().headMap(obj);
        return new SynchronizedSortedMap(multimap, sortedMap);
    }

    @Override
    public Set keySet() {
        return cachedKeySet();
    }

    @Override
    public final Object lastKey() {
        return backingSortedMap().lastKey();
    }

    @Override
    public SortedMap subMap(Object obj, Object obj2) {
        SortedMap sortedMap = backingSortedMap().subMap(obj, obj2);
        return new SynchronizedSortedMap(multimap, sortedMap);
    }

    @Override
    public SortedMap tailMap(Object obj) {
        SortedMap sortedMap = backingSortedMap().tailMap(obj);
        return new SynchronizedSortedMap(multimap, sortedMap);
    }
}
