/*
 * Flow wrapper that forwards each collect call to a ValueFlow and answers buffer requests either
 * with itself or with a buffered flow from DataRestoreUtil.
 */
package unnamed;

/**
 * Read-only flow that hands every collection to {@link #delegate}.
 */
public final class FlowForwarder implements SuspendFlow, BufferedFlow, CancellableSource {
    public final ValueFlow delegate;
    private final Job job;

    public FlowForwarder(ValueFlow delegate) {
        this.delegate = delegate;
        job = null;
    }

    @Override
    public final BufferedFlow buffer(int capacity, BufferOverflow onOverflow) {
        // capacities 0, 1 and -2 with DROP_OLDEST need no extra buffer
        return (capacity < 0 || capacity >= 2) && capacity != -2 || onOverflow != BufferOverflow.DROP_OLDEST
                ? DataRestoreUtil.bufferFlow(this, capacity, onOverflow)
                : this;
    }

    @Override
    public final Object collect(Transform2 collector, SuspendContinuation continuation) {
        // The delegate's return value is not passed on; the suspended marker is returned instead.
        delegate.collect(collector, continuation);
        return SuspendMarker.COROUTINE_SUSPENDED;
    }
}
