/*
 * Makes a ProxyBase usable as an IInterface, passing its three constructor arguments through
 * unchanged.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class ServiceBinderProxy extends ProxyBase implements IInterface {
    public ServiceBinderProxy(IBinder binder, String str, byte type) {
        super(binder, str, type);
    }
}
