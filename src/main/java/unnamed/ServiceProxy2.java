/*
 * Binder proxy for session control. Each call obtains a parcel from ProxyBase and transacts it
 * with a fixed code: sendRequest 1 after writing the payload interface, start 2, pause 3, stop 4,
 * release 5.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class ServiceProxy2 extends ProxyBase implements SessionControl {

   public ServiceProxy2(IBinder binder, String descriptor, byte flag) {
      super(binder, descriptor, flag);
   }


   @Override
   public final void start() {
      Parcel data = this.obtainParcel();
      this.transact(data, 2);
   }
   @Override
   public final void pause() {
      Parcel data = this.obtainParcel();
      this.transact(data, 3);
   }
   @Override
   public final void release() {
      Parcel data = this.obtainParcel();
      this.transact(data, 5);
   }
   @Override
   public final void stop() {
      Parcel data = this.obtainParcel();
      this.transact(data, 4);
   }
   @Override
   public final void sendRequest(NotificationPayload payload) {
      Parcel data = this.obtainParcel();
      ParcelUtils.writeInterface(data, payload);
      this.transact(data, 1);
   }
}
