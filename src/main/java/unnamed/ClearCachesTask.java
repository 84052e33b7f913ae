/*
 * Empties both caches of the owner's holder and resets its state while holding the state's lock.
 * It then notifies the owner's listener with -1 after the lock is released.
 */
package unnamed;

import java.util.Set;

public final class ClearCachesTask extends TaskBase {
    public final CacheOwner owner;

    public ClearCachesTask(final CacheOwner owner) {
        super((byte) 1);
        this.owner = owner;
    }

    public final void clearCaches() {
        final CacheOwner owner = this.owner;
        final CacheHolder holder = owner.cacheHolder;
        synchronized (holder.state) {
            holder.primaryCache.clear();
            holder.secondaryCache.clear();
            final CacheState state = holder.state;
            state.lastEntry = null;
            final Set trackedKeys = state.trackedKeys;
            // trackedKeys may be null, so it is cleared only when present.
            if (trackedKeys != null) {
                trackedKeys.clear();
            }
        }
        owner.listener.notifyChanged(-1);
    }
}
