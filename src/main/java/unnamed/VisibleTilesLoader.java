/*
 * Coroutine step that returns the tile set for the current zoom level from the layer's tile cache.
 * When the cache lookup has nothing for the levels just above and below, it queues loads for them.
 * create copies the step with a new continuation, and invoke runs that copy straight away.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class VisibleTilesLoader extends CoroutineBlock implements BinaryFunction
{
    public final GpsTracker layer;
    public final float zoom;
    public VisibleTilesLoader(final GpsTracker layer, final float zoom, final ResumeHandle continuation) {
        super(2, continuation);
        this.layer = layer;
        this.zoom = zoom;
    }

    @Override
    public final ResumeHandle create(final ResumeHandle continuation, final Object o) {
        return new VisibleTilesLoader(this.layer, this.zoom, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((VisibleTilesLoader)this.create((ResumeHandle)o2, o)).invokeSuspend(ResultBox.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        Set list = null;
        AdUtils.throwOnFailure(o);
        final ClearCachesTask tileCache = this.layer.tileCache;
        ((ReentrantReadWriteLock)tileCache.lock).writeLock().lock();
        try {
            final CacheOwner owner = tileCache.owner;
            final Executor executor = owner.executor;
            // The cast truncates, so zoom 12.7 reads level 12 and checks levels 13 and 11.
            final int level = (int)this.zoom;
            list = owner.tilesForZoom(level);
            final TileLookup lookup = owner.tileLookup;
            final int above = level + 1;
            if (lookup.get(above) == null) {
                executor.execute(new TileTask(owner, above, (byte)2));
            }
            final int below = level - 1;
            if (owner.tileLookup.get(below) == null) {
                executor.execute(new TileTask(owner, below, (byte)2));
            }
            return list;
        }
        finally {
            tileCache.releaseWriteLock();
        }
    }
}
