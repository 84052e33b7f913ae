/*
 * Presents a CallbackFuture as a FlagsBase by sending each overridden Future, listener and
 * toString call straight to the wrapped delegate, with no state of its own.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Forwards listenable future calls to a wrapped delegate.
 */
final class ForwardingListenableFuture extends FlagsBase {
    public final CallbackFuture delegate;

    public ForwardingListenableFuture(CallbackFuture delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }

    @Override
    public final boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Cancelling here cancels the delegate itself, so isDone and isCancelled on this wrapper
        // report the delegate's state.
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public final boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public final void addListener(Runnable callback, Executor executor) {
        // The listener is registered on the delegate, so it fires on the delegate's completion.
        delegate.addListener(callback, executor);
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }
}
