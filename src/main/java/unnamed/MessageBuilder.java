/*
 * Builder for ProtoMessage values; all of its behavior comes from AbstractWrapper.
 */
package unnamed;

public final class MessageBuilder extends AbstractWrapper {
    public MessageBuilder(ProtoMessage message) {
        super(message);
    }
}
