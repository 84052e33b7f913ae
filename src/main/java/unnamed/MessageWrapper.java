/*
 * Adds nothing to AbstractWrapper beyond accepting a ProtoMessage delegate.
 */
package unnamed;

public final class MessageWrapper extends AbstractWrapper {
    public MessageWrapper(ProtoMessage delegate) {
        super(delegate);
    }
}
