/*
 * Finishes a binding for a ServiceConnection client. On success it checks that the binder's
 * interface descriptor equals the one the client expects. It then builds the service interface and
 * asks the client to replace state 2, or failing that state 3, with state 4. Only after that does
 * it notify the connected callback. On failure it passes the ConnectionFailure to the client's
 * failure listener when one is set.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

public final class ClientServiceConnection extends ServiceCallbackBase {
    public final IBinder binder;
    public final ServiceConnection client;
    
    public ClientServiceConnection(final ServiceConnection client, final int statusCode, final IBinder binder, final Bundle bundle) {
        super(client, statusCode, bundle);
        this.client = client;
        this.binder = binder;
    }
    
    @Override
    public final boolean handleSuccess() {
        try {
            final IBinder binder = this.binder;
            Checks.checkNotNull(binder);
            final String interfaceDescriptor = binder.getInterfaceDescriptor();
            final ServiceConnection client = this.client;
            // A different descriptor means the binder serves another interface, so a warning is
            // logged and no service interface is created.
            if (!client.getServiceDescriptor().equals(interfaceDescriptor)) {
                final String expected = client.getServiceDescriptor();
                final StringBuilder sb = new StringBuilder(expected.length() + 34 + String.valueOf(interfaceDescriptor).length());
                sb.append("service descriptor mismatch: ");
                sb.append(expected);
                sb.append("");
                sb.append(interfaceDescriptor);
                Log.w("GmsClient", sb.toString());
                return false;
            }
            final IInterface service = client.createServiceInterface(binder);
            // Success needs a non-null interface and one of the two replaceState calls returning
            // true; otherwise false is returned and the callback does not run.
            if (service != null && (client.replaceState(2, 4, service) || client.replaceState(3, 4, service))) {
                // The stored connection result is cleared once the switch to state 4 has
                // succeeded.
                client.lastConnectionResult = null;
                final ConnectedCallback callback = client.connectedCallback;
                if (callback != null) {
                    callback.onConnected();
                }
                return true;
            }
            return false;
        }
        catch (RemoteException ex) {
            Log.w("GmsClient", "service probably died");
            return false;
        }
    }
    
    @Override
    public final void handleFailure(final ConnectionFailure result) {
        final ServiceConnection client = this.client;
        // With no listener set, the failure is not passed on.
        final FailureListener listener = client.failureListener;
        if (listener != null) {
            listener.onConnectionFailed(result);
        }
        System.currentTimeMillis();
    }
}
