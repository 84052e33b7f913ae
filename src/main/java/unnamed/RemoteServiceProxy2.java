/*
 * Passes the binder, string and byte straight to ProxyBase and adds no behavior.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class RemoteServiceProxy2 extends ProxyBase implements IInterface {

    public RemoteServiceProxy2(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }
}
