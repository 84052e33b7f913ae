/*
 * Sends a result across a Binder: reportResult writes the ResultData into a parcel obtained from
 * the base class and transacts it with code 1.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class ResultCallbackProxy2 extends ProxyBase implements ResultSink {
    @Override // unnamed.ResultSink
    public final void reportResult(ResultData resultData) {
        Parcel parcel = obtainParcel();
        ParcelHelper.write(parcel, resultData);
        transact(parcel, 1);
    }

    public ResultCallbackProxy2(IBinder binder, String descriptor, byte kind) {
        super(binder, descriptor, kind);
    }
}
