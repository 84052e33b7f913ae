/*
 * Continuation for a GeometryCollector suspend function. On resume it stores the result, sets the
 * sign bit of state and re-enters owner2.resume with itself.
 */
package unnamed;

public final class SuspendContinuation extends CancellableContextHolder {
    public int label;
    public Object result;
    public int state;
    public final GeometryCollector owner2;

    public SuspendContinuation(GeometryCollector geom, CancellableContextHolder continuation) {
        super(continuation);
        this.owner2 = geom;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the continuation as resumed, so the resumed function reuses this
        // object instead of creating a new one.
        this.state |= Integer.MIN_VALUE;
        return this.owner2.resume(this);
    }
}
