/*
 * Binder proxy whose notifyListener writes the payload into a parcel from obtainParcel and sends
 * it to the remote side as transaction code 4.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class RemoteListenerProxy extends ProxyBase implements ListenerInterface {
    public RemoteListenerProxy(IBinder binder, String descriptor, byte b) {
        super(binder, descriptor, b);
    }

    @Override
    public final void notifyListener(NotificationPayload payload) {
        Parcel parcel = this.obtainParcel();
        ParcelUtils.write(parcel, payload);
        this.sendTransaction(parcel, 4);
    }
}
