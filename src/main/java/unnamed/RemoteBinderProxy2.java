/*
 * Binder proxy that passes its binder, descriptor string and byte straight to ProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinderProxy2 extends ProxyBase
{
    public RemoteBinderProxy2(final IBinder binder, final String s, final byte b) {
        super(binder, s, b);
    }
}
