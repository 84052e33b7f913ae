/*
 * Factory whose get builds a new object chosen by action: action 0 wraps the shared ExecutorHolder
 * executor in an ExecutorWrapper after passing it to KmlUtils.checkProvidesNonNull, and any other
 * action creates an AdConfigProvider from the host's context.
 */
package unnamed;

import android.content.Context;

public final class ServiceProvider implements Factory {

    public final LockFactory host;
    public final byte action;

    public ServiceProvider(LockFactory host, byte action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final Object get() {
        LockFactory module = this.host;
        switch (action) {
            case 0:
                Executor2 mainExecutorImpl = ExecutorHolder.INSTANCE;
                KmlUtils.checkProvidesNonNull(mainExecutorImpl);
                module.getContext();
                return new ExecutorWrapper(mainExecutorImpl, (byte) 4);
            default:
                Context context = module.getContext();
                return new AdConfigProvider(context);
        }
    }
}
