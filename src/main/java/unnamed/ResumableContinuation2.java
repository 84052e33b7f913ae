/*
 * Continuation frame for CacheBuilder.continueWith: it stores the resumed value and re-enters that
 * method with itself as the continuation.
 */
package unnamed;

public final class ResumableContinuation2 extends CancellableContextHolder {
    public Result result;
    public Object value;
    public int state;
    public Transform2 parent;
    public final CacheBuilder owner;

    public ResumableContinuation2(CacheBuilder cacheBuilder, Continuation continuation) {
        super(continuation);
        this.owner = cacheBuilder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Sets the highest bit of state and keeps the lower bits, before control returns to
        // continueWith.
        this.state |= Integer.MIN_VALUE;
        return this.owner.continueWith(null, this);
    }
}
