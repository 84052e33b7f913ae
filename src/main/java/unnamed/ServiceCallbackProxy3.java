/*
 * Binder proxy for one call, sent with transaction code 2. The parcel holds three strings, then
 * the Bundle behind a presence marker, then the listener as a strong binder, or a null binder when
 * the listener is null.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class ServiceCallbackProxy3 extends ProxyBase implements ServiceCallback {

  public ServiceCallbackProxy3(IBinder binder, String interfaceDescriptor, byte id) {
    super(binder, interfaceDescriptor, id);
  }

  public final void sendCallbackData(String interfaceDescriptor, String methodName, String argument, Bundle bundle, Listener2 listener) {
    Parcel parcel = obtainParcel();
    parcel.writeString(interfaceDescriptor);
    parcel.writeString(methodName);
    parcel.writeString(argument);
    int i = Constants2.initValue;
    // The 1 is the marker that announces a non-null Bundle. A null bundle would throw at
    // writeToParcel.
    parcel.writeInt(1);
    bundle.writeToParcel(parcel, 0);
    if (listener == null) {
      parcel.writeStrongBinder(null);
    } else {
      parcel.writeStrongBinder(listener);
    }
    dispatchParcel(parcel, 2);
  }
}
