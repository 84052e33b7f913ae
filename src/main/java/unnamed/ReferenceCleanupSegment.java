/*
 * Cache segment that drains a reference queue of collected entries. It unlinks each entry from the
 * segment that owns its hash while holding that segment's lock.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ReferenceCleanupSegment extends CacheSegment {
    public final ReferenceQueue referenceQueue;

    public ReferenceCleanupSegment(WeakKeyCache weakKeyCache, int i) {
        super(weakKeyCache, i);
        this.referenceQueue = new ReferenceQueue<>();
    }

    @Override // unnamed.CacheSegment
    public final void clear() {
        // Discards pending references without touching any table.
        while (this.referenceQueue.poll() != null) {
        }
    }

    @Override // unnamed.CacheSegment
    public final void cleanUp() {
        int i = 0;
        // At most 16 references are handled per call, and an empty queue ends the loop early.
        do {
            Reference poll = this.referenceQueue.poll();
            if (poll == null) {
                return;
            }
            CacheNode cacheNode = (CacheNode) poll;
            WeakKeyCache weakKeyCache = this.cache;
            weakKeyCache.getClass();
            int hash = cacheNode.hash();
            // The owning segment is looked up by hash rather than assumed to be this one, and its
            // lock guards the table change.
            CacheSegment segmentFor = weakKeyCache.segmentFor(hash);
            segmentFor.lock();
            try {
                AtomicReferenceArray atomicReferenceArray = segmentFor.table;
                // Masking with length minus one needs a power-of-two table; length 16 and hash 37
                // give bucket 5.
                int length = (atomicReferenceArray.length() - 1) & hash;
                CacheNode cacheNode2 = (CacheNode) atomicReferenceArray.get(length);
                for (CacheNode cacheNode3 = cacheNode2; cacheNode3 != null; cacheNode3 = cacheNode3.next()) {
                    // Nodes are matched by identity, and a node no longer in the chain leaves the
                    // table unchanged.
                    if (cacheNode3 == cacheNode) {
                        segmentFor.modCount++;
                        // removeEntry yields the new bucket head, which replaces the old head
                        // before count drops by one.
                        CacheNode removeEntry = segmentFor.removeEntry(cacheNode2, cacheNode3);
                        int i2 = segmentFor.count - 1;
                        atomicReferenceArray.set(length, removeEntry);
                        segmentFor.count = i2;
                        break;
                    }
                }
            } finally {
                segmentFor.unlock();
            }
        } while (++i != 16);
    }

    @Override // unnamed.CacheSegment
    public final CacheSegment getSegment() {
        return this;
    }
}
