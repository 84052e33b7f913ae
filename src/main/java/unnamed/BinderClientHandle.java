/*
 * Proxy over a binder that passes its binder, name and kind byte straight to ProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class BinderClientHandle extends ProxyBase {
    public BinderClientHandle(final IBinder binder, final String name, final byte kind) {
        super(binder, name, kind);
    }
}
