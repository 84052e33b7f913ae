/*
 * When called, removes the entry for key from AdOverlayInfoParcel.F0 and, if something was still
 * stored under it, logs a debug-level exception; it always returns null.
 */
package unnamed;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import java.util.concurrent.Callable;

public final class OverlayObjectsCleanupTask implements Callable {
    public final long key;

    public OverlayObjectsCleanupTask(long key) {
        this.key = key;
    }

    @Override
    public final Object call() {
        if (AdOverlayInfoParcel.F0.remove(Long.valueOf(this.key)) != null) {
            AppContext.instance.logger.debug("AdOverlayObjectsCleanupTask", new Exception("Key was non-null in AdOverlayObjectsCleanupTask"));
        }
        return null;
    }
}
