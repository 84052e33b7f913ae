/*
 * Keeps a resumed value and re-enters DescriptorKind.execute with this object as its state holder.
 */
package unnamed;

public final class CoroutineState extends CancellableContextHolder {
    public ValueSlot2 dispatcher;
    public SuspendTarget context2;
    public Object result;
    public int labelState;

    @Override
    public final Object resumeWith(Object obj) {
        this.result = obj;
        // Sets the top bit of labelState and keeps its lower bits, so execute can read a marked
        // label.
        this.labelState |= Integer.MIN_VALUE;
        return DescriptorKind.execute(null, null, this);
    }

    public CoroutineState(Continuation continuation) {
        super(continuation);
    }
}
