/*
 * Receives binder calls under a fixed interface descriptor and forwards each message, a pair of
 * strings, to a callback.
 */
package unnamed;

import android.os.Parcel;

public final class AppEventListenerStub extends BinderStub implements IMessageCallback {
    public static final int FLAGS;
    public final StringPairCallback listener;

    static {
        FLAGS = 0;
    }

    public AppEventListenerStub(StringPairCallback stringPairCallback) {
        super("com.google.android.gms.ads.internal.client.IAppEventListener");
        this.listener = stringPairCallback;
    }

    @Override // unnamed.IMessageCallback
    public final void onMessage(String str, String str2) {
        this.listener.onResult(str, str2);
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        if (i != 1) {
            return false;
        }
        String str = parcel.readString();
        String str2 = parcel.readString();
        ParcelChecks.enforceNoDataAvail(parcel);
        onMessage(str, str2);
        parcel2.writeNoException();
        return true;
    }
}
