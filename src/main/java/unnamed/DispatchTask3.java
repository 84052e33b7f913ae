/*
 * Runnable that forwards one media event, stored at construction, to the owner's target reporter.
 * The args pair must hold an Integer and a MediaPeriodId, and the reporter must be a
 * MediaEventReporter, or the casts throw ClassCastException when run. Type 0 calls dispatchPrimary
 * and any other type calls dispatchSecondary, each with the same payload and callback.
 */
package unnamed;

import android.util.Pair;

public final class DispatchTask3 implements Runnable {
    public final byte type;
    public final Callback callback;
    public final Pair args;
    public final Payload2 payload;
    public final Dispatcher owner;

    public DispatchTask3(Dispatcher dispatcher, Pair pair, Payload2 payload, Callback callback, byte type) {
        this.type = type;
        this.owner = dispatcher;
        this.args = pair;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The type byte chooses the reporter method. Only 0 is special: 1, 2 or any other value
        // all take the secondary path.
        switch (this.type) {
            case 0:
                Dispatcher dispatcher = this.owner;
                Pair pair = this.args;
                Payload2 payload = this.payload;
                Callback callback = this.callback;
                ((MediaEventReporter) dispatcher.target.reporter).dispatchPrimary((Integer) pair.first, (MediaPeriodId) pair.second, payload, callback);
                return;
            default:
                Dispatcher dispatcher2 = this.owner;
                Pair pair2 = this.args;
                Payload2 payload2 = this.payload;
                Callback callback2 = this.callback;
                ((MediaEventReporter) dispatcher2.target.reporter).dispatchSecondary((Integer) pair2.first, (MediaPeriodId) pair2.second, payload2, callback2);
                return;
        }
    }
}
