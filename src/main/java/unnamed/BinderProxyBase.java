/*
 * Binder proxy that hands its remote binder and descriptor to ProxyBase, adding nothing further.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderProxyBase extends ProxyBase implements IInterface {
    public BinderProxyBase(IBinder remote, String interfaceDescriptor, byte dummy) {
        super(remote, interfaceDescriptor, dummy);
    }


}
