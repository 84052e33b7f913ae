/*
 * Binder proxy that passes its arguments to ProxyBase and adds the RemoteService type.
 */
package unnamed;

import android.os.IBinder;

public final class ProxyBinderStub extends ProxyBase implements RemoteService {
    public ProxyBinderStub(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }
}
