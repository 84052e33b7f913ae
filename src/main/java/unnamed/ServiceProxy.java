/*
 * Binder proxy that passes the remote object, interface name and type byte to its base.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceProxy extends ProxyBase implements RemoteService {
    public ServiceProxy(IBinder remote, String interfaceName, byte type) {
        super(remote, interfaceName, type);
    }
}
