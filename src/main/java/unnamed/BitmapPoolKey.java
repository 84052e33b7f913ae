/*
 * Lookup key for pooled bitmaps, matched by size and Bitmap.Config; release hands the key back to
 * its BitmapKeyPool so the instance can be reused.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapPoolKey implements PoolEntry {

    public final BitmapKeyPool pool;
    /**
     * size and config are mutable and feed hashCode, so they must not change while the key sits in
     * a hash-based map.
     */
    public int size;
    public Bitmap.Config config;

    public BitmapPoolKey(BitmapKeyPool pool) {
        this.pool = pool;
    }

    @Override
    public final void release() {
        this.pool.recycle(this);
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof BitmapPoolKey) {
            BitmapPoolKey key = (BitmapPoolKey) other;
            int size = this.size;
            int otherSize = key.size;
            Bitmap.Config config = this.config;
            Bitmap.Config otherConfig = key.config;
            return size == otherSize && com.bumptech.glide.util.Util.bothNullOrEqual(config, otherConfig);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // For example, size 1024 with a null config gives 1024 * 31 + 0 = 31744.
        int size = this.size * 31;
        Bitmap.Config config = this.config;
        return size + (config != null ? config.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return BitmapSizeStrategy.formatKey(this.size, this.config);
    }
}
