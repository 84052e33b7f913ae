/*
 * Holds the resume state for a suspended awaitCreated call on its owner: invokeSuspend saves the
 * value it was resumed with in result and calls awaitCreated again, passing itself.
 */
package unnamed;

public final class ContinuationWrapper2 extends CancellableContextHolder {
    public Object result;
    public int label;
    public final TypedDelegate owner11;

    public ContinuationWrapper2(TypedDelegate delegate, CancellableContextHolder completion) {
        super(completion);
        this.owner11 = delegate;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks this call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.owner11.awaitCreated(this);
    }
}
