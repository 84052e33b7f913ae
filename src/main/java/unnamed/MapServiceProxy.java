/*
 * Sends three callback events across a Binder. Each method gets a parcel from ProxyBase, writes
 * its single argument and calls transact with its own code: 1 for status, 2 for error and 3 for
 * result.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class MapServiceProxy extends ProxyBase implements ICallbackListener {
    /**
     * The binder, descriptor and byte go straight to ProxyBase, which supplies obtainParcel and
     * transact.
     */
    public MapServiceProxy(IBinder iBinder, String descriptor, byte b) {
        super(iBinder, descriptor, b);
    }

    @Override
    public final void onStatusChanged(RemoteServiceInterface callback) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeStrongInterface(parcel, callback);
        transact(parcel, 1);
    }

    @Override
    public final void onResult(NotificationPayload payload) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeParcelable(parcel, payload);
        transact(parcel, 3);
    }

    @Override
    public final void onError(int i) {
        Parcel parcel = obtainParcel();
        parcel.writeInt(i);
        transact(parcel, 2);
    }
}
