/*
 * Adds nothing to ProxyBase; it passes binder, string and byte straight through.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteCallProxy extends ProxyBase
{
    public RemoteCallProxy(IBinder b, String s, byte byte0)
    {
        super(b, s, byte0);
    }
}
