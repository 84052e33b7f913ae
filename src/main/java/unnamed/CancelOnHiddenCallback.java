/*
 * Cancels the held Cancelable when the reported view state equals 5; every other state change is
 * ignored.
 */
package unnamed;

import android.view.View;

public final class CancelOnHiddenCallback extends StateCallback {
    public final Cancelable cancelable;

    public CancelOnHiddenCallback(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public final void onStateChanged(View view, int newState) {
        if (newState == 0x5) {
            cancelable.cancel();
        }
    }
}
