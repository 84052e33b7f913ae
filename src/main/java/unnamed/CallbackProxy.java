/*
 * Sends each notification across a binder by writing the payload into a parcel from the base class
 * and passing it to transact with the value 1.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class CallbackProxy extends ProxyBase implements InspectorClosedListener {
    public CallbackProxy(IBinder source, String label, byte foo) {
        super(source, label, foo);
    }

    @Override
    public final void onNotification(final NotificationPayload packet) {
        Parcel data = obtainParcel();
        ParcelHelper.write(data, packet);

        transact(data, 1);
    }
}
