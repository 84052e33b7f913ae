// Stands in for the future that CameraX returns (Guava's ListenableFuture, androidx.camera.core): the camera is a
// device and CameraX is not served here, and Guava is not on this build's class path.
package androidx.camera.core;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** A future that is complete when it is made, with the same members as ListenableFuture. */
public final class CameraFuture<V> implements Future<V> {

    private final V value;

    public CameraFuture(V value) {
        this.value = value;
    }

    /** Runs the listener on the executor; the future is already complete. */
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
