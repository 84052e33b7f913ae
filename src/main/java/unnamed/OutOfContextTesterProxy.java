/*
 * Binder client proxy that makes one call, transaction code 1, writing a string and then two
 * wrapped objects in that order to the remote interface named in the constructor.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class OutOfContextTesterProxy extends ProxyBase implements ResultDispatcher {
   public OutOfContextTesterProxy(IBinder binder) {
      super(binder, "com.google.android.gms.ads.internal.client.IOutOfContextTester", (byte) 6);
   }

   @Override
   public final void dispatchResult(String string, ObjectWrapper2 first, ObjectWrapper2 second) {
      Parcel parcel = this.createParcel();
      parcel.writeString(string);
      ParcelWriteHelper.writeWrapper(parcel, first);
      ParcelWriteHelper.writeWrapper(parcel, second);
      this.transact(parcel, 1);
   }
}
