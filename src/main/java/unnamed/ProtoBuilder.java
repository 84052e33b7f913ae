/*
 * Builder for a LiteMessage that only forwards the message to MessageBuilder.
 */
package unnamed;

public final class ProtoBuilder extends MessageBuilder {
    public ProtoBuilder(LiteMessage message) {
        super(message);
    }
}
