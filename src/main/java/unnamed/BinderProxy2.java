/*
 * ProxyBase subclass that only forwards binder, interface name and variant.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy2 extends ProxyBase {
    public BinderProxy2(IBinder binder, String interfaceName, byte variant) {
        super(binder, interfaceName, variant);
    }
}
