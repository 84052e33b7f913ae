/*
 * Binder proxy that forwards three callback events to a remote object. Each method writes its
 * Bundle as a typed object into a new parcel and sends it with its own transaction code: 1 for
 * result, 2 for progress and 3 for success. The receiver must read the codes in that order.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class ResultCallbackProxy extends ProxyBase implements ResultCallback5 {

  public ResultCallbackProxy(IBinder binder, String interfaceDescriptor, byte id) {
    super(binder, interfaceDescriptor, id);
  }

  @Override
  public final void onResult(Bundle bundle) {
    Parcel parcel = newParcel();
    ParcelUtils.writeTypedObject(parcel, bundle);
    sendParcel(parcel, 1);
  }

  @Override
  public final void onProgress(Bundle bundle) {
    Parcel parcel = newParcel();
    ParcelUtils.writeTypedObject(parcel, bundle);
    sendParcel(parcel, 2);
  }

  @Override
  public final void onSuccess(Bundle bundle) {
    Parcel parcel = newParcel();
    ParcelUtils.writeTypedObject(parcel, bundle);
    sendParcel(parcel, 3);
  }
}
