/*
 * Keeps a coroutine context next to an owner continuation and, on release, disposes any handle
 * held in the owner's state. The context is fixed at construction and is taken from the wrapped
 * continuation when none is passed. release reads the owner's state with volatile Unsafe reads at
 * TimeUtils.STATE_OFFSET. It busy-waits while that state is Objects2.UNDECIDED, acts on the value
 * it then finds, and finally sets owner to Empty.INSTANCE.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class CancellableContextHolder extends ContinuationBase
{
    public transient Continuation owner;
    public final CoroutineContext context;

    public CancellableContextHolder(final Continuation continuation) {
        // A null continuation gives a null context instead of throwing, and super still receives
        // the null continuation.
        this(continuation, continuation != null ? continuation.getContext() : null);
    }

    public CancellableContextHolder(final Continuation continuation, final CoroutineContext context) {
        super(continuation);
        this.context = context;
    }

    @Override
    public CoroutineContext getContext() {
        final CoroutineContext context = this.context;
        return context;
    }

    @Override
    public final void release() {
        final Continuation owner = this.owner;
        // No waiting or disposal happens when no owner is set or the holder is its own owner, but
        // owner is still reset at the end.
        if (owner != null && owner != this) {
            DisposableHandle disposableHandle = null;
            final Object element = this.getContext().get(SessionsHelper.INSTANCE_B);
            final BaseRecord baseRecord = (BaseRecord)element;
            final TimeUtils timeUtils = (TimeUtils)owner;
            Object stateObject;
            // Spin until the owner's state is no longer the claimed marker
            do {
                final Unsafe unsafe = UnsafeHolder.UNSAFE;
                final long offset = TimeUtils.STATE_OFFSET;
                stateObject = unsafe.getObjectVolatile(timeUtils, offset);
            } while (stateObject == Objects2.UNDECIDED);
            // Reads the state once more after it has left UNDECIDED. Only a DisposableHandle value
            // is disposed, and any other state is ignored.
            final Unsafe unsafe = UnsafeHolder.UNSAFE;
            final long offset = TimeUtils.STATE_OFFSET;
            final Object objectVolatile = unsafe.getObjectVolatile(timeUtils, offset);
            if (objectVolatile instanceof DisposableHandle) {
                disposableHandle = (DisposableHandle)objectVolatile;
            }
            if (disposableHandle != null) {
                disposableHandle.dispose();
            }
        }
        // Runs on every path, so after release the owner always refers to Empty.INSTANCE.
        this.owner = Empty.INSTANCE;
    }
}
