/*
 * Binder proxy that passes the remote binder, the interface name and the code straight to
 * ProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceConnectionHolder extends ProxyBase {

    public ServiceConnectionHolder(IBinder remote, String remoteInterfaceName, byte code) {
        super(remote, remoteInterfaceName, code);
    }
}
