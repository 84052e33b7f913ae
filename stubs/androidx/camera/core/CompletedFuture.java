// Part of the CameraX stand-in (androidx.camera.core): the Guava ListenableFuture that its calls return, already
// complete when it is made (the camera is a device and CameraX is not served here).
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/** A future that is complete when it is made. */
public final class CompletedFuture<V> implements ListenableFuture<V> {

    private final V value;

    public CompletedFuture(V value) {
        this.value = value;
    }

    /** Runs the listener on the executor; the future is already complete. */
    @Override
    public void addListener(Runnable listener, Executor executor) {
        executor.execute(listener);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        return value;
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException {
        return value;
    }
}
