/*
 * Receives enabled-flag changes and integer state changes as separate callbacks.
 */
package unnamed;

public interface StateChangeListener {
    void onEnabledChanged(boolean enabled);

    void onStateChanged(int state);
}
