/*
 * Forwards results to a wrapped delegate while reporting its own fixed context; e() exposes the
 * delegate only when it is also an oe0, and otherwise returns null.
 */
package unnamed;

public final class ContinuationWrapper implements jb0, oe0 {
    public final jb0 delegate;
    public final ee0 context;

    public ContinuationWrapper(jb0 continuation, ee0 coroutineContext) {
        this.delegate = continuation;
        this.context = coroutineContext;
    }

    @Override
    public final oe0 e() {
        Object obj = this.delegate;
        if (obj instanceof oe0) {
            return (oe0) obj;
        }
        return null;
    }

    @Override
    public final void f(Object obj) {
        this.delegate.f(obj);
    }

    @Override
    public final ee0 getContext() {
        return this.context;
    }
}
