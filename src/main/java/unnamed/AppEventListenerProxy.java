/*
 * Client-side binder proxy that sends an app event's name and data to a remote listener under the
 * given interface descriptor.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class AppEventListenerProxy extends ProxyBase implements IMessageCallback {
    public AppEventListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAppEventListener", (byte)6);
    }

    @Override
    public final void onMessage(String name, String data) {
        // Writes both strings in order and passes 1 as the call code, so the receiver must read
        // name before data.
        Parcel parcel = obtainParcel();
        parcel.writeString(name);
        parcel.writeString(data);
        sendParcel(parcel, 1);
    }
}
