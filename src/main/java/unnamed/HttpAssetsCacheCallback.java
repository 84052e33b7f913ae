/*
 * A Binder callback stub for the ads HTTP assets cache. Transaction code 1 carries a
 * ParcelFileDescriptor: the code reads it, finishes the read and then hands it to the listener.
 * Any other code returns false without reading the parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;

public final class HttpAssetsCacheCallback extends BinderStub {
    public final AssetListener listener;

    public HttpAssetsCacheCallback(ServiceHost abstractServiceHost, AssetListener listener) {
        super("com.google.android.gms.ads.internal.httpcache.IHttpAssetsCacheCallback");
        this.listener = listener;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        if (i != 1) {
            return false;
        }
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) ParcelUtils.readParcelable(parcel, ParcelFileDescriptor.CREATOR);
        ParcelUtils.finishRead(parcel);
        this.listener.onResult(parcelFileDescriptor);
        return true;
    }
}
