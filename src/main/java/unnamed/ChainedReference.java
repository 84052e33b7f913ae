/*
 * A weak cache entry that also keeps a link to another entry and returns it as its next node, so
 * entries form a chain.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;

public final class ChainedReference extends WeakCacheEntry {

    public final WeakCacheEntry parentRef;

    public ChainedReference(ReferenceQueue referenceQueue, Object obj, int i, WeakCacheEntry parentRef) {
        super(referenceQueue, obj, i);
        this.parentRef = parentRef;
    }

    @Override
    public final CacheNode getNext() {
        return this.parentRef;
    }
}
