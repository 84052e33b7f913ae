/*
 * An observer told about a session's bind, connect, open, close, disconnect and unbind events.
 */
package unnamed;

public interface LifecycleCallbacks extends Observer {
    void onBind(Session session);

    void onClose(Session session);

    void onConnect(Session session);

    void onDisconnect(Session session);

    void onOpen(Session session);

    void onUnbind(Session session);
}
