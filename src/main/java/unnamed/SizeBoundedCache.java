/*
 * Serves three roles, picked by constructor, over the shared storage, maxSize and currentSize
 * fields. The first is a file region whose start is maxSize and whose length size reports, hashed
 * by feedIntoDigests. The second is a size-bounded LRU cache over an access-ordered LinkedHashMap,
 * with sizeOf and entryRemoved as subclass hooks. The third, set up by the no-argument
 * constructor, collects failures and rethrows the first exception once a time window has passed.
 */
package unnamed;

import android.os.SystemClock;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizeBoundedCache implements DigestableSource
{
    public Object storage;
    public long maxSize;
    public long currentSize;
    public SizeBoundedCache(final FileChannel storage, final long position, final long currentSize) {
        this.storage = storage;
        this.maxSize = position;
        this.currentSize = currentSize;
    }

    public SizeBoundedCache(final long maxSize, final byte storage) {
        switch (storage) {
            default: {
                // Access order true makes get move an entry to the end, so iteration starts at the
                // least recently used entry, which trimToSize removes first.
                this.storage = new LinkedHashMap(100, 0.75f, true);
                this.maxSize = maxSize;
                return;
            }
            case 2: {
                this.currentSize = Long.MIN_VALUE;
                this.storage = new Object();
                this.maxSize = maxSize;
            }
        }
    }

    public SizeBoundedCache() {
        // This value marks "no deadline set" for recordFailure, which resets both fields to it
        // after throwing.
        this.maxSize = -9223372036854775807L;
        this.currentSize = -9223372036854775807L;
    }

    public int sizeOf(final Object value) {
        return 1;
    }

    @Override
    public final long size() {
        return this.currentSize;
    }
    /**
     * Synchronized even though it only reads, because a get on an access-ordered map reorders its
     * entries.
     */
    public final synchronized Object lookup(final Object key) {
        final CacheEntry cacheEntry = (CacheEntry)((LinkedHashMap)this.storage).get(key);
        return (cacheEntry != null) ? cacheEntry.value : null;
    }
    public void entryRemoved(final Object key, final Object value){}


    @Override
    public final void feedIntoDigests(final MessageDigest[] digests, final long offset, final int length) throws IOException {
        // The mapped slice starts at the region start plus offset; each digest gets the same
        // buffer rewound to 0, since update consumes it.
        final MappedByteBuffer load = ((FileChannel)this.storage).map(FileChannel.MapMode.READ_ONLY, this.maxSize + offset, length);
        load.load();
        for (int i = 0; i < digests.length; ++i) {
            ((Buffer)load).position(0);
            digests[i].update(load);
        }
    }

    public final synchronized Object put2(final Object key, final Object value) {
        final int sizeOf = this.sizeOf(value);
        // An entry as large as the whole limit is never stored; entryRemoved still gets the
        // rejected pair and put2 returns null.
        if (sizeOf >= this.maxSize) {
            this.entryRemoved(key, value);
            return null;
        }
        if (value != null) {
            this.currentSize += sizeOf;
        }
        final CacheEntry cacheEntry = (CacheEntry)((LinkedHashMap)this.storage).put(key, (value == null) ? null : new CacheEntry(sizeOf, value));
        if (cacheEntry != null) {
            this.currentSize -= cacheEntry.size;
            if (!cacheEntry.value.equals(value)) {
                this.entryRemoved(key, cacheEntry.value);
            }
        }
        this.trimToSize(this.maxSize);
        return (cacheEntry != null) ? cacheEntry.value : null;
    }

    public final synchronized void trimToSize(final long maxSize) {
        // With sizeOf 1 and maxSize 3, a fourth put makes currentSize 4, so the eldest entry is
        // removed and currentSize drops back to 3.
        while (this.currentSize > maxSize) {
            final Iterator iterator = ((LinkedHashMap)this.storage).entrySet().iterator();
            final Map.Entry entry = (Map.Entry) iterator.next();
            final CacheEntry value = (CacheEntry) entry.getValue();
            this.currentSize -= value.size;
            final Object key = entry.getKey();
            iterator.remove();
            this.entryRemoved(key, value.value);
        }
    }

    public final void recordFailure(final Exception clock) {
        try {
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            if (this.storage == null) {
                this.storage = clock;
            }
            // The first failure stays in storage; a deadline 200 ms ahead is set only while
            // TestFlags.activeCount is 0 or less, and without one nothing is thrown.
            if (this.maxSize == -9223372036854775807L && TestFlags.activeCount.get() <= 0) {
                this.maxSize = elapsedRealtime + 200L;
            }
            // Example: a failure at 1000 ms sets the deadline to 1200; one at 1100 only moves
            // currentSize to 1150; one at 1250 throws the first exception with the 1250 one
            // suppressed and resets all state.
            if (this.maxSize != -9223372036854775807L && elapsedRealtime >= this.maxSize) {
                final Exception ex = (Exception)this.storage;
                if (ex != clock) {
                    ex.addSuppressed(clock);
                }
                final Exception storage = (Exception)this.storage;
                this.storage = null;
                this.maxSize = -9223372036854775807L;
                this.currentSize = -9223372036854775807L;
                throw storage;
            }
            this.currentSize = elapsedRealtime + 50L;
        }
        catch (final Throwable thrown) {
            // This also catches the exception thrown above and passes it on unchanged, so checked
            // exceptions escape without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
