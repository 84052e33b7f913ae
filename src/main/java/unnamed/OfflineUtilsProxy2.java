/*
 * Client-side binder proxy whose one call sends two interface handles and an integer, then reads
 * back a binder. The binder becomes an OfflineUtils, which is the local object when
 * queryLocalInterface finds one in this process and a new OfflineUtilsProxy otherwise.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class OfflineUtilsProxy2 extends ProxyBase implements OfflineUtilsCreator {
   public OfflineUtilsProxy2(IBinder binder, String descriptor, byte flag) {
	  super(binder, descriptor, flag);
   }
   
   public final OfflineUtils getOfflineUtils(ObjectWrapperStub wrapper, AdsSettingsListenerStub listener) {
	  Parcel data = this.obtainData();
	  ParcelUtils.writeInterface(data, wrapper);
	  ParcelUtils.writeInterface(data, listener);
	  data.writeInt(262180000);
	  Parcel reply = this.transact(data, 1);
	  IBinder binder = reply.readStrongBinder();
	  OfflineUtils result;
	  // A null binder in the reply yields a null result; the reply parcel is recycled in both
	  // cases.
	  if (binder == null) {
		 result = null;
	  } else {
		 IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.offline.IOfflineUtils");
		 if (local instanceof OfflineUtils) {
			result = (OfflineUtils) local;
		 } else {
			result = new OfflineUtilsProxy(binder);
		 }
	  }

	  reply.recycle();
	  return result;
   }
}
