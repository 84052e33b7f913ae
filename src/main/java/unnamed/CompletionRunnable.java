/*
 * Copies a finished future's result into the chained future that waits on it, then completes that
 * chain.
 */
package unnamed;

public final class CompletionRunnable implements Runnable {
    public final ObservableFuture result;
    public final ChainedFuture task;

    public CompletionRunnable(ChainedFuture task, ObservableFuture result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        // Acts only while the task's value is still this runnable; the compare-and-set lets just
        // one thread swap in the result and complete the chain.
        if (this.task.value == this) {
            ObservableFuture future = this.result;
            ChainedFuture task = this.task;
            Object obj = ChainedFuture.futureValueOf(future);
            if (FutureBase.atomicHelper.compareAndSetValue(task, this, obj)) {
                ChainedFuture.complete(this.task, false);
            }
        }
    }
}
