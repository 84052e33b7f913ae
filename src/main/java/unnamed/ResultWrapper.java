/*
 * Final AbstractWrapper subclass built around a default MessageModel instance.
 */
package unnamed;

public final class ResultWrapper extends AbstractWrapper {
    public ResultWrapper(MessageModel defaultInstance) {
        super(defaultInstance);
    }
}
