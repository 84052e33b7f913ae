/*
 * Binder proxy whose invoke sends a freshly obtained parcel through the base class transaction,
 * adding nothing to it.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy extends ProxyBase implements RemoteCallback {
   public RemoteServiceProxy(IBinder binder, String descriptor, byte variant) {
      super(binder, descriptor, variant);
   }

   @Override
   public final void invoke() {
      this.transactParcel(this.obtainParcel());
   }
}
