/*
 * Carries a suspended call's state between resumes: invokeSuspend stores the resumed value in
 * result and re-enters CallbackChain.process with this same object, so processing can pick up from
 * the saved label, index and resource.
 */
package unnamed;

public final class ContinuationState extends CancellableContextHolder {
    public Object result;
    public int label;
    public int index;
    public AutoCloseable resource;
    public final CallbackChain chain;

    public ContinuationState(CallbackChain callbackChain, CancellableContextHolder cancellableContextHolder) {
        super(cancellableContextHolder);
        this.chain = callbackChain;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as resumed before re-entering the chain.
        this.label |= Integer.MIN_VALUE;
        return chain.process(0L, this);
    }
}
