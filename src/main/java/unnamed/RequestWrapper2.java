/*
 * Wraps a ProtoMessage request, adding nothing beyond AbstractWrapper.
 */
package unnamed;

public final class RequestWrapper2 extends AbstractWrapper {
    public RequestWrapper2(ProtoMessage request) {
        super(request);
    }
}
