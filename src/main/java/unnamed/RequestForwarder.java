/*
 * Sets a payload on the wrapped instance and calls ensureMutable before each write; instance must
 * be a PayloadHolder, or the cast throws.
 */
package unnamed;

public final class RequestForwarder extends AbstractWrapper {

    public RequestForwarder(WrappedMessage adapter) {
        super(adapter);
    }

    public void forward(PayloadMessage requestError) {
        ensureMutable();
        ((PayloadHolder) instance).setPayload(requestError);
    }
}
