/*
 * Forwards ad lifecycle events to a remote listener over Binder. Each callback builds a request
 * parcel with newRequest, may append one argument, and passes it to sendRequest with a fixed
 * transaction code. The interface descriptor given to the base constructor names the remote
 * listener. The codes do not follow declaration order: onAdClicked sends 1, onAdFailedToLoad 2,
 * onAdClosed 3 and onAdImpression 9.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class AdListenerProxy extends ProxyBase implements AdListenerCallbacks {
    public AdListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdListener", (byte) 6);
    }

    @Override
    public final void onAdClicked() {
        sendRequest(newRequest(), 1);
    }

    @Override
    public final void onAdClosed() {
        sendRequest(newRequest(), 3);
    }

    @Override
    public final void onAdFailedToLoad(int i) {
        Parcel parcel = newRequest();
        // The error code is the only payload for transaction 2 and is written after whatever
        // newRequest already placed in the parcel.
        parcel.writeInt(i);
        sendRequest(parcel, 2);
    }

    @Override
    public final void onAdLeftApplication() {
        sendRequest(newRequest(), 5);
    }

    @Override
    public final void onAdOpened() {
        sendRequest(newRequest(), 4);
    }

    @Override
    public final void onAdLoaded() {
        sendRequest(newRequest(), 6);
    }

    @Override
    public final void onAdImpression() {
        sendRequest(newRequest(), 9);
    }

    @Override
    public final void onAdSwipeGesture() {
        sendRequest(newRequest(), 7);
    }

    @Override
    public final void onAdEvent(NotificationPayload notificationPayload) {
        Parcel parcel = newRequest();
        ParcelUtils.writeParcelable(parcel, notificationPayload);
        sendRequest(parcel, 8);
    }
}
