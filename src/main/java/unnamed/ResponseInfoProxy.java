/*
 * Reads the details of an ad response from a remote object over Binder. Each getter builds a
 * request, calls sendRequestForReply with a fixed transaction code, reads one value from the reply
 * and recycles the reply before returning. Codes 1 and 2 return the response and request ids, 3 a
 * list of adapter responses, 4 a single adapter response, 5 an extras Bundle and 6 the mediation
 * adapter class name.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class ResponseInfoProxy extends ProxyBase implements SessionHandle {
    public ResponseInfoProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IResponseInfo", (byte) 6);
    }

    @Override
    public final String getResponseId() {
        Parcel reply = sendRequestForReply(newRequest(), 1);
        String readString = reply.readString();
        // The string is read out before the reply goes back to the parcel pool, so the returned
        // value does not depend on the recycled parcel.
        reply.recycle();
        return readString;
    }

    @Override
    public final String getRequestId() {
        Parcel reply = sendRequestForReply(newRequest(), 2);
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final AdapterResponseInfoParcel getAdapterResponseInfo() {
        Parcel reply = sendRequestForReply(newRequest(), 4);
        AdapterResponseInfoParcel info = (AdapterResponseInfoParcel) ParcelUtils.readParcelable(reply, AdapterResponseInfoParcel.CREATOR);
        reply.recycle();
        return info;
    }

    @Override
    public final List getAdapterResponses() {
        Parcel reply = sendRequestForReply(newRequest(), 3);
        // createTypedArrayList builds each element with AdapterResponseInfoParcel.CREATOR, so
        // every element is an AdapterResponseInfoParcel.
        ArrayList createTypedArrayList = reply.createTypedArrayList(AdapterResponseInfoParcel.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final String getMediationAdapterClassName() {
        Parcel reply = sendRequestForReply(newRequest(), 6);
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final Bundle getExtras() {
        Parcel reply = sendRequestForReply(newRequest(), 5);
        Bundle bundle = (Bundle) ParcelUtils.readParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return bundle;
    }
}
