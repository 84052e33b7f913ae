/*
 * Set view over a CompactArrayMap: type 0 presents its entries, any other type its keys. Each
 * lookup, iteration or removal first asks the map for a delegate Map and forwards to it when there
 * is one; otherwise it works on the map's own arrays. clear and size act on the whole map for both
 * types, so clearing either view empties the map.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapViewSet2 extends AbstractSet {
    public final CompactArrayMap map;
    public final byte type;

    public MapViewSet2(CompactArrayMap map, byte type) {
        super();
        this.type = type;
        this.map = map;
    }

    @Override
    public void clear() {
        switch (this.type) {
            case 0:
                this.map.clear();
                break;
            default:
                this.map.clear();
                break;
        }
    }

    @Override
    public boolean contains(Object obj) {
        switch (this.type) {
            case 0:
                Map delegate = this.map.delegate();
                if (delegate != null) {
                    return delegate.entrySet().contains(obj);
                }
                // Without a delegate, an entry matches only if its key is found and the stored
                // value equals its value under Objects.equals, so a null value matches a stored
                // null.
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    int index = this.map.indexOf(entry.getKey());
                    if (index != -1) {
                        Object[] values = this.map.valueArray;
                        Objects.requireNonNull(values);
                        if (Objects.equals(values[index], entry.getValue())) {
                            return true;
                        }
                    }
                }
                return false;
            default:
                return this.map.containsKey(obj);
        }
    }

    @Override
    public Iterator iterator() {
        switch (this.type) {
            case 0:
                Map delegate = this.map.delegate();
                // CompactMapIterator kind 1 is used for the entry view and kind 0 for the key
                // view.
                return delegate != null ? delegate.entrySet().iterator() : new CompactMapIterator(this.map, (byte) 1);
            default:
                Map keyDelegate = this.map.delegate();
                return keyDelegate != null ? keyDelegate.keySet().iterator() : new CompactMapIterator(this.map, (byte) 0);
        }
    }

    @Override
    public boolean remove(Object obj) {
        switch (this.type) {
            case 0:
                Map delegate = this.map.delegate();
                if (delegate != null) {
                    return delegate.entrySet().remove(obj);
                }
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    // If isUnallocated reports true, the method returns false without reading any
                    // of the arrays.
                    if (!this.map.isUnallocated()) {
                        int mask = this.map.hashMask();
                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        Object table = this.map.table;
                        Objects.requireNonNull(table);
                        int[] entries = this.map.entries;
                        Objects.requireNonNull(entries);
                        Object[] keys = this.map.keyArray;
                        Objects.requireNonNull(keys);
                        Object[] values = this.map.valueArray;
                        Objects.requireNonNull(values);
                        // The removal needs both key and value to match; -1 means no such pair was
                        // found.
                        int index = HashTableSupport.removeEntry(key, value, mask, table, entries, keys, values);
                        if (index != -1) {
                            // Compaction runs before entryCount is decremented, using the same
                            // mask as the lookup; modState then rises by 32 for each removal.
                            this.map.compactAfterRemove(index, mask);
                            this.map.entryCount--;
                            this.map.modState += 32;
                            return true;
                        }
                    }
                }
                return false;
            default:
                Map keyDelegate = this.map.delegate();
                // removeKey returns the NOT_FOUND sentinel on a miss, so any other return value,
                // null included, counts as removed.
                return keyDelegate != null ? keyDelegate.keySet().remove(obj) : this.map.removeKey(obj) != CompactArrayMap.NOT_FOUND;
        }
    }

    @Override
    public int size() {
        switch (this.type) {
            case 0:
                return this.map.size();
            default:
                return this.map.size();
        }
    }
}
