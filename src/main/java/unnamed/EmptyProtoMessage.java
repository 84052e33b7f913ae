/*
 * Wraps a GeneratedMessageLite by passing it unchanged to the AbstractWrapper constructor.
 */
package unnamed;

public final class EmptyProtoMessage extends AbstractWrapper {
    public EmptyProtoMessage(GeneratedMessageLite message) {
        super(message);
    }
}
