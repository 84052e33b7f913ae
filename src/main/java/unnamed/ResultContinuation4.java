/*
 * Stores the value it is resumed with in result and clears delegate. Its context is always the
 * shared TaskScheduler instance.
 */
package unnamed;

public final class ResultContinuation4 implements Resumable {
    public Resumable delegate;
    public ScopeOwner owner;
    public Object result;

    @Override
    public final void resumeWith(Object obj) {
        this.delegate = null;
        this.result = obj;
    }

    @Override
    public final Cancellable getContext() {
        return TaskScheduler.INSTANCE;
    }
}
