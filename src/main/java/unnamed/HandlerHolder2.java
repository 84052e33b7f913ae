/*
 * Pairs an Android Handler with a media event reporter and a mutable ready flag that starts false.
 */
package unnamed;

import android.os.Handler;

public final class HandlerHolder2 {
    public final Handler handler;
    public final MediaEventReporter listener;
    public boolean ready;

    public HandlerHolder2(Handler handler, MediaEventReporter listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
