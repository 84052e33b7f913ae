/*
 * Wraps a WrapperPayload by passing it to AbstractWrapper's constructor, adding nothing of its
 * own.
 */
package unnamed;

public final class WrappedRequest extends AbstractWrapper {
    public WrappedRequest(WrapperPayload payload) {
        super(payload);
    }
}
