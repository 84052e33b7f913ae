/*
 * Future whose result is set from outside. Each completion method stores its outcome by
 * compare-and-set against an empty (null) value, so only the first call succeeds and later calls
 * return false. completeWithValue and completeWithThrowable finish at once. completeWithFuture
 * either copies a finished future's value or installs a CompletionRunnable2 placeholder that a
 * listener on the other future resolves later.
 */
package unnamed;

public final class SettableFuture extends FutureBase {
    public final boolean completeWithValue(Object obj) {
        // A null result is stored as NULL_VALUE, because a null value field marks the future as
        // not yet set.
        if (obj == null) {
            obj = FutureBase.NULL_VALUE;
        }
        if (!FutureBase.ATOMIC_HELPER.casValue(this, (Object) null, obj)) {
            return false;
        }
        FutureBase.complete(this);
        return true;
    }

    public final boolean completeWithThrowable(Throwable th) {
        if (!FutureBase.ATOMIC_HELPER.casValue(this, (Object) null, new Failure(th))) {
            return false;
        }
        FutureBase.complete(this);
        return true;
    }

    public final boolean completeWithFuture(ListenableFuture listenableFuture) {
        listenableFuture.getClass();
        Object obj = this.value;
        if (obj == null) {
            if (listenableFuture.isDone()) {
                Object futureValue = FutureBase.getFutureValue(listenableFuture);
                if (!FutureBase.ATOMIC_HELPER.casValue(this, (Object) null, futureValue)) {
                    return false;
                }
                FutureBase.complete(this);
                return true;
            }
            CompletionRunnable2 completionRunnable = new CompletionRunnable2(this, listenableFuture);
            // Once the placeholder is in place, this future counts as set, so other completion
            // calls fail; the listener still finishes it when the source completes.
            if (FutureBase.ATOMIC_HELPER.casValue(this, (Object) null, completionRunnable)) {
                try {
                    listenableFuture.addListener(completionRunnable, DirectExecutor.INSTANCE);
                } catch (Throwable th) {
                    // Falls back to a shared failure if even wrapping the error fails
                    Failure failure;
                    try {
                        failure = new Failure(th);
                    } catch (Throwable th2) {
                        failure = Failure.FALLBACK;
                    }
                    // If adding the listener throws, the placeholder is replaced by a failure, but
                    // only if it is still the current value.
                    FutureBase.ATOMIC_HELPER.casValue(this, completionRunnable, failure);
                }
                return true;
            }
            obj = this.value;
        }
        // If this future was already cancelled, the cancellation is passed to the source future
        // with the same interrupt flag, and the call returns false.
        if (obj instanceof Cancellation) {
            listenableFuture.cancel(((Cancellation) obj).wasInterrupted);
        }
        return false;
    }
}
