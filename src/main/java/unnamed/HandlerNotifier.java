/*
 * Forwards each state change to the host's Handler as message 1 carrying the boxed boolean, so the
 * change is handled on that handler's thread.
 */
package unnamed;

import android.os.Handler;

public final class HandlerNotifier implements StateListener
{
    public final MessageHost host;
    
    public HandlerNotifier(final MessageHost host) {
        this.host = host;
    }
    
    @Override
    public final void onStateChanged(final boolean b) {
        final Boolean value = b;
        final Handler handler = this.host.handler;
        handler.sendMessage(handler.obtainMessage(1, (Object)value));
    }
}
