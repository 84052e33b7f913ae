/*
 * Adapts a DialogBase to KeyEventComponent by passing each key event to the dialog's
 * superDispatchKeyEvent and returning its answer unchanged.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventForwarder implements KeyEventComponent {
    public final DialogBase handler;

    public KeyEventForwarder(DialogBase handler) {
        this.handler = handler;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return this.handler.superDispatchKeyEvent(keyEvent);
    }
}
