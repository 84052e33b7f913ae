/*
 * Continuation for StepRunner.execute that keeps the resumed result, the step label and the
 * spilled locals between suspensions.
 */
package unnamed;

public final class SuspendContinuationImpl extends CancellableContextHolder {
    public Object result;
    public int label;
    public StepRunner spilledRunner;
    public StepInput spilledInput;
    public StepState spilledState;
    public StepHandle spilledHandle;
    public final StepRunner owner;

    public SuspendContinuationImpl(StepRunner owner, ContinuationRef continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering execute with this object as the
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return StepRunner.execute(this.owner, null, this);
    }
}
