/*
 * Binder proxy that sends each callback to the remote object as a transaction, using codes 1 to 5
 * for start, stop, set config, cancel and reset.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class ServiceCallbackProxy2 extends ProxyBase implements ResponseCallback {
    @Override
    public final void notifyStart() {
        sendTransaction(obtainRequest(), 1);
    }

    @Override
    public final void notifyStop() {
        sendTransaction(obtainRequest(), 2);
    }

    @Override
    public final void setConfig(NotificationPayload notificationPayload) {
        Parcel data = obtainRequest();
        ParcelUtils.writeParcelable(data, notificationPayload);
        sendTransaction(data, 3);
    }

    @Override
    public final void cancel() {
        sendTransaction(obtainRequest(), 4);
    }

    @Override
    public final void reset() {
        sendTransaction(obtainRequest(), 5);
    }

    public ServiceCallbackProxy2(IBinder remote, String descriptor, byte kind) {
        super(remote, descriptor, kind);
    }
}
