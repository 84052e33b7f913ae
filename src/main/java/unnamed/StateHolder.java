/*
 * Holds one ConnectionCallback created with kind 5 at construction.
 */
package unnamed;

public final class StateHolder {

    public final ConnectionCallback handle;

    public StateHolder() {
        ConnectionCallback callback = new ConnectionCallback((byte) 5);
        this.handle = callback;
    }
}
