/*
 * Client-side binder proxy for a remote ads identifier service: sendAdsIdentifier writes the
 * wrapped object and a fixed tag string into a fresh parcel and sends it as transaction code 2.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class AdsServiceProxy extends ProxyBase implements AdsIdentifierService {

    public AdsServiceProxy(IBinder impl, String desc, byte flags) {
        super(impl, desc, flags);
    }

    public final void sendAdsIdentifier(ObjectWrapperStub objectWrapperStub) {
        Parcel data = obtainParcel();
        ParcelHelper.writeInterface(data, objectWrapperStub);
        data.writeString("GMA_SDK");
        sendTransaction(data, 2);
    }
}
