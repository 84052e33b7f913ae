/*
 * A callback that settles a pending call once an optional throwable arrives. A CallFailure with
 * code 3 launches a ResumeTask coroutine on the owner's dispatcher and leaves the sink untouched.
 * Any other outcome goes to the call's sink as a cancel, a failure, or a completion carrying the
 * stored result.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class FutureCompletionHandler implements CharPredicate2 {

    public final OwnerHolder owner;
    public final ResultHolder result;
    public final CallHolder call;
    public final ScopeHolder scope;

    public FutureCompletionHandler(OwnerHolder owner, ResultHolder result, CallHolder call, ScopeHolder scope) {
        this.owner = owner;
        this.result = result;
        this.call = call;
        this.scope = scope;
    }

    @Override
    public final Object resume(Object throwable) {
        Throwable cause = (Throwable) throwable;
        boolean isFailure = cause instanceof CallFailure;
        if (isFailure && ((CallFailure) cause).code == 3) {
            OwnerHolder owner = this.owner;
            kotlinx.coroutines.BuildersKt.launch(owner.holder.dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ResumeTask(owner, this.scope, this.call, null));
        } else {
            CompletableSink sink = this.call.sink;
            ResultHolder result = this.result;
            // getClass is called only to force a NullPointerException when result is null, before
            // the sink is touched.
            result.getClass();
            if (cause != null) {
                // Cancellation is handled separately so the sink receives a cancel rather than a
                // failure.
                if (cause instanceof CancellationException) {
                    sink.cancel((CancellationException) cause);
                } else {
                    sink.fail(cause);
                }
            } else {
                Object actual = result.get();
                sink.complete(actual);
            }
        }
        return ResultBox.INSTANCE;
    }
}
