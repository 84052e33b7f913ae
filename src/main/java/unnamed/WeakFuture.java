/*
 * Exposes an xd8 future through TaskResult while holding its owner only through a weak reference,
 * so the future does not keep the owner reachable. Cancelling also clears the owner's fields while
 * the owner still exists.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WeakFuture implements TaskResult {

    public final xd8 future;
    public final WeakReference ownerRef;

    public WeakFuture(v98 owner) {
        this.future = new xd8(this);
        this.ownerRef = new WeakReference(owner);
    }

    public final void setFailure(Throwable th) {
        hw6 failure = new hw6(th);
        cs5 helper = g88.i;
        xd8 target = this.future;
        // The failure is stored only when the helper's comparison against null succeeds, so a
        // future that already holds a result keeps it.
        if (helper.casFirst(target, null, failure)) {
            g88.d(target);
        }
    }

    @Override
    public final void c(Runnable runnable, Executor executor) {
        this.future.c(runnable, executor);
    }

    @Override
    public final boolean cancel(boolean z) {
        v98 owner = (v98) this.ownerRef.get();
        boolean cancel = this.future.cancel(z);
        // The owner is cleared only when this call actually cancelled the future and the weak
        // reference has not yet been cleared.
        if (cancel && owner != null) {
            owner.a = null;
            owner.b = null;
            owner.c.i(null);
        }
        return cancel;
    }

    @Override
    public final Object get() throws InterruptedException {
        return this.future.get();
    }

    @Override
    public final boolean isCancelled() {
        // Reads the future's state field directly: the future counts as cancelled when that field
        // holds a CancelledState.
        return this.future.a instanceof CancelledState;
    }

    @Override
    public final boolean isDone() {
        return this.future.isDone();
    }

    @Override
    public final String toString() {
        return this.future.toString();
    }

    @Override
    public final Object get(long j, TimeUnit timeUnit) throws InterruptedException, TimeoutException {
        return this.future.get(j, timeUnit);
    }
}
