/*
 * Relays state and count changes to ActionHost's static notifiers with the host given at
 * construction, and the same host goes to the superclass together with byte 5.
 */
package unnamed;

public class ItemListener extends ActionHandler {
    public final ActionHost host;

    public ItemListener(ActionHost host) {
        super(host, (byte) 5);
        this.host = host;
    }

    @Override
    public final void onStateChanged(int status) {
        ActionHost.notifyStateChanged(host, status);
    }

    @Override
    public final void onCountChanged(int count) {
        ActionHost.notifyCountChanged(host, count);
    }
}
