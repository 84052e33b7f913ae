/*
 * Multimap that keeps each key's values as a collection inside a backing map, with totalSize
 * counting the values across all keys. The constructor requires the supplied map to be empty. The
 * views from createValues and createAsMap read through to this map, so clear must empty both the
 * inner collections and the map.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;

public final class MapBackedMultimap extends MultimapBase implements Serializable {
    public final transient CollectionFactory factory;
    public final transient Map map;
    public transient int totalSize;

    public MapBackedMultimap(Map map, CollectionFactory factory) {
        super(0);
        Preconditions2.checkArgument(map.isEmpty());
        this.map = map;
        this.factory = factory;
    }

    public final void clear() {
        Map map = this.map;
        // Each value collection is cleared before the map itself, so a view still holding one of
        // those collections sees it emptied too.
        for (Collection collection : (Collection<Collection>) map.values()) {
            collection.clear();
        }
        map.clear();
        this.totalSize = 0;
    }

    @Override
    public final Collection createValues() {
        return new DelegatingCollection(this, (byte) 1);
    }

    @Override
    public final Map createAsMap() {
        Map map = this.map;
        // NavigableMap is tested before SortedMap because every NavigableMap is also a SortedMap
        // and would otherwise get the less capable view.
        return map instanceof NavigableMap ? new NavigableAsMap(this, (NavigableMap) map) : map instanceof SortedMap ? new SynchronizedSortedMap(this, (SortedMap) map) : new AsMapView(this, map);
    }
}
