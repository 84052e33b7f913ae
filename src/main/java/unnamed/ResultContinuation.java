/*
 * Continuation tied to one StateMachine: resume stores the result, marks resultFlags and passes
 * itself back to owner.execute, so that the call can read both.
 */
package unnamed;

public final class ResultContinuation extends CancellableContextHolder {
    public final StateMachine owner;

    public Object result;
    public int resultFlags;

    public ResultContinuation(final StateMachine that, final CancellableContextHolder x) {
        super(x);

        this.owner = that;
    }

    @Override
    public final Object resume(final Object result) {
        this.result = result;
        // Sets the highest bit of the flags.
        this.resultFlags |= 0x80000000;
        return this.owner.execute(this);
    }
}
