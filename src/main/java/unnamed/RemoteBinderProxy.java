/*
 * Wraps an IBinder, passing the binder, its interface descriptor and a type byte unchanged to
 * ProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinderProxy extends ProxyBase implements ServiceInterface {
    public RemoteBinderProxy(IBinder iBinder, String descriptor, byte type) {
        super(iBinder, descriptor, type);
    }
}
