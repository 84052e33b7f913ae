/*
 * On a handshake, ignores both arguments and posts to the session handler: it clears pending
 * what-2 messages, then sends an empty what-22 message.
 */
package unnamed;

public final class ProtocolHandshaker implements HandshakeHandler {

    public final SessionHost connection;

    public ProtocolHandshaker(SessionHost connection) {
        this.connection = connection;
    }

    @Override
    public final void onHandshake(MediaSourceHandle source, TimelineSnapshot timeline) {
        ProtocolSession session = (ProtocolSession) connection.session;
        PooledHandler handler = session.handler;
        handler.removeMessages(2);
        handler.sendEmptyMessage(22);
    }
}
