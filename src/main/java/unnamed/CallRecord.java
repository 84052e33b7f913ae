/*
 * Holds one call's owner, key, source and target, argument, handler and callback, plus a mutable
 * position (starting at -1) and result, and releases the result according to its type on
 * notifyOrDispose.
 */
package unnamed;

public final class CallRecord {
    public final CallOwner owner;
    public final Object key;
    public final CallTarget source;
    public final CallTarget target;
    public final Object argument;
    public final ClauseBlock handler;
    public final ClauseCallback callback;
    public int position;
    public Object result;

    public CallRecord(CallOwner calc, Object key, CallTarget source, CallTarget target, Object argument, ClauseBlock handler, ClauseCallback callback) {
        this.owner = calc;
        this.key = key;
        this.source = source;
        this.target = target;
        this.argument = argument;
        this.handler = handler;
        this.callback = callback;
        this.position = -1;
    }

    /**
     * A CleanableSegment result is told of the cancellation with the stored position and the
     * owner's id, and a ReleasableHandle is disposed. A null result or any other type is left
     * alone.
     */
    public final void notifyOrDispose() {
        Object res = this.result;
        if (res instanceof CleanableSegment) {
            ((CleanableSegment) res).onCancellation(this.position, this.owner.id);
        } else {
            ReleasableHandle handle = res instanceof ReleasableHandle ? (ReleasableHandle) res : null;
            if (handle != null) {
                handle.dispose();
            }
        }

    }
}
