/*
 * Wraps a g12 future and forwards every call to it, listener registration through b included. The
 * wrapper therefore completes, cancels and prints exactly as the wrapped future does, and adds no
 * state of its own.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class DelegatingFuture extends hb7 {

    public final g12 delegate;

    public DelegatingFuture(g12 listenableFuture) {
        // getClass() works as a null check here: a null argument fails at once with a
        // NullPointerException instead of on first use.
        listenableFuture.getClass();
        this.delegate = listenableFuture;
    }

    @Override
    public final void b(Runnable runnable, Executor executor) {
        this.delegate.b(runnable, executor);
    }

    @Override
    public final boolean cancel(boolean z) {
        return this.delegate.cancel(z);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return this.delegate.get();
    }

    @Override
    public final boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }

    @Override
    public final Object get(long j, TimeUnit timeUnit) {
        // Any throwable from the timed get reaches the caller unchanged, even though this override
        // declares no exceptions. That includes checked ones such as TimeoutException and
        // InterruptedException.
        try {
            return this.delegate.get(j, timeUnit);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
