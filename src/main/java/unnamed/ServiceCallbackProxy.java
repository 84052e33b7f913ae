/*
 * A Binder proxy that sends each callback as a transaction. The bundle is written into a parcel
 * obtained from the base class and sent with a fixed code.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class ServiceCallbackProxy extends ProxyBase implements ServiceCallback {
   @Override
   public final void notifyStarted(Bundle bundle) {
      Parcel parcel = this.obtainParcel();
      ParcelUtils.writeParcelable(parcel, bundle);
      // Transaction code 1 identifies notifyStarted to the receiving side.
      this.sendTransaction(parcel, 1);
   }

   @Override
   public final void notifyStopped(Bundle bundle) {
      Parcel parcel = this.obtainParcel();
      ParcelUtils.writeParcelable(parcel, bundle);
      // Transaction code 2 identifies notifyStopped.
      this.sendTransaction(parcel, 2);
   }

   public ServiceCallbackProxy(IBinder binder, String descriptor, byte flag) {
      super(binder, descriptor, flag);
   }
}
