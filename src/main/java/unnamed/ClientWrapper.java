/*
 * Final wrapper that hands a MessageModel unchanged to the AbstractWrapper constructor.
 */
package unnamed;

public final class ClientWrapper extends AbstractWrapper {
	public ClientWrapper(MessageModel message) {
		super(message);
	}
}
