/*
 * Passes an IBinder, a string and a byte unchanged to ProxyBase's constructor.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy extends ProxyBase implements ObjectWrapper2 {
    public BinderProxy(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }
}
