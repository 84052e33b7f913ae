/*
 * A LinkedHashMap that keeps at most cacheConfig.maxSize entries and logs each dropped entry's key
 * and RecordKey label into cacheConfig.evictedEntries. Insertion order decides which entry goes.
 */
package unnamed;

import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruEvictingMap extends LinkedHashMap {
    public final CacheConfig2 cacheConfig;

    public LruEvictingMap(CacheConfig2 cacheConfig2) {
        this.cacheConfig = cacheConfig2;
    }

    @Override // java.util.LinkedHashMap
    public final boolean removeEldestEntry(Map.Entry entry) {
        CacheConfig2 cacheConfig2 = this.cacheConfig;
        synchronized (cacheConfig2) {
            // Example: with maxSize 2, the third put makes the size 3, so the first inserted entry
            // is logged and removed.
            if (size() > cacheConfig2.maxSize) {
                cacheConfig2.evictedEntries.add(new Pair((String) entry.getKey(), ((RecordKey) entry.getValue()).label));
                return size() > cacheConfig2.maxSize;
            }
            return false;
        }
    }
}
