/*
 * Binder client proxy for the interface named by the descriptor string. Each method gets a parcel
 * from obtainParcel, writes its arguments in a fixed order, and calls transact with a method code.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

public final class OfflineUtilsProxy extends ProxyBase implements OfflineUtils {
    public OfflineUtilsProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.offline.IOfflineUtils", (byte) 6);
    }

    @Override
    public final void setOfflineData(String[] strArr, int[] iArr, ObjectWrapper2 objectWrapper2) {
        Parcel parcelM1 = obtainParcel();
        parcelM1.writeStringArray(strArr);
        parcelM1.writeIntArray(iArr);
        ParcelUtils.writeInterface(parcelM1, objectWrapper2);
        // The receiving side reads the parcel in the same order, so the write order and code 5
        // must stay in step with it: strings, then ints, then the wrapper.
        transact(parcelM1, 5);
    }

    @Override
    public final void addCallback(ObjectWrapper2 objectWrapper2) {
        Parcel parcelM1 = obtainParcel();
        ParcelUtils.writeInterface(parcelM1, objectWrapper2);
        transact(parcelM1, 4);
    }

    @Override
    public final void clearOfflineData() {
        // Sends code 3 with no arguments written.
        transact(obtainParcel(), 3);
    }

    @Override
    public final void requestOfflineInfo(ObjectWrapper2 objectWrapper2, OfflineCallback offlineCallback) {
        Parcel parcelM1 = obtainParcel();
        ParcelUtils.writeInterface(parcelM1, objectWrapper2);
        ParcelUtils.writeParcelable(parcelM1, offlineCallback);
        transact(parcelM1, 6);
    }

    @Override
    public final void openOfflineIntent(Intent intent) {
        Parcel parcelM1 = obtainParcel();
        ParcelUtils.writeParcelable(parcelM1, intent);
        transact(parcelM1, 1);
    }
}
