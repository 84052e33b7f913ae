/*
 * Runnable with two jobs chosen by id. Id 0 sends a bundle and an optional listener binder to a
 * bound remote service over a raw Parcel. Any other id counts down a CountedCallback and completes
 * it with the payload when the count reaches zero.
 */
package unnamed;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

public final class SessionEndRunnable implements Runnable {

    public final byte $id;

    public final Object target;

    public final Object payload;

    public SessionEndRunnable(Object target, Object payload, byte id) {
        this.$id = id;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        byte id = this.$id;
        Object payload = this.payload;
        Object target = this.target;
        switch (id) {
            case 0:
                {
                    SessionBinder binder = (SessionBinder) target;
                    Bundle bundle = (Bundle) payload;
                    try {
                        ServiceCallback service = (ServiceCallback) binder.serviceHolder.service;
                        // When serviceHolder has no service, nothing is sent and nothing is
                        // logged.
                        if (service != null) {
                            SessionListener listener = binder.listener;
                            ProxyBase proxy = (ServiceCallbackProxy3) service;
                            Parcel parcel = proxy.obtainParcel();
                            int flags = Constants2.FLAGS;
                            // marks the bundle as present
                            parcel.writeInt(1);
                            bundle.writeToParcel(parcel, 0);
                            if (listener == null) {
                                // A null binder is still written, so the receiving side reads the
                                // same slots in the same order either way.
                                parcel.writeStrongBinder(null);
                            } else {
                                parcel.writeStrongBinder(listener);
                            }
                            proxy.transact(parcel, 4);
                        }
                    } catch (DeadObjectException e) {
                        Log.e("HsdpClientImpl", "hsdpService is dead", e);
                    } catch (RemoteException e) {
                        Log.e("HsdpClientImpl", "Failed to call hsdpService.endSession", e);
                    }
                    return;
                }
            default:
                {
                    CountedCallback callback = (CountedCallback) target;
                    // With count 2, the first run leaves 1 and the second reaches 0 and completes;
                    // a third run goes to -1 and never completes again.
                    if (--callback.count == 0) {
                        callback.complete(payload);
                    }
                    return;
                }
        }
    }
}
