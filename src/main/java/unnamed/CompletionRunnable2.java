/*
 * Copies a finished ListenableFuture's value into the SettableFuture that was waiting on it, then
 * runs completion for that owner.
 */
package unnamed;

public final class CompletionRunnable2 implements Runnable {
    public final SettableFuture owner;
    public final ListenableFuture future;

    public CompletionRunnable2(SettableFuture settableFuture, ListenableFuture listenableFuture) {
        this.owner = settableFuture;
        this.future = listenableFuture;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The runnable acts only while the owner's value still points to it. If anything else has
        // already set the owner, the run does nothing.
        if (this.owner.value == this) {
            Object value = FutureBase.getFutureValue(this.future);
            // The compare-and-set fails if another thread replaced the value in the meantime, so
            // this runnable completes the owner at most once.
            if (FutureBase.helper.compareAndSetValue(this.owner, this, value)) {
                FutureBase.complete(this.owner);
            }
        }
    }
}
