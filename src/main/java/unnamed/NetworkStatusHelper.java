/*
 * Reports whether the device has a connected active network, using the context from its
 * ExperimentsHolder.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkStatusHelper extends ServiceHelperBase {
    public static final byte[] EMPTY_BYTES = new byte[0];

    @Override
    public final boolean isEnabled() {
        // Always reports false.
        return false;
    }

    public final boolean isNetworkConnected() {
        boolean z;
        // Runs before the holder's context is read.
        ensureInitialized();
        ConnectivityManager connectivityManager = (ConnectivityManager) ((ExperimentsHolder) super.holder).context.getSystemService("connectivity");
        NetworkInfo networkInfo = null;
        // getSystemService can return null, and then the result is false.
        if (connectivityManager != null) {
            try {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (SecurityException unused) {
                // Missing network-state permission counts as not connected
            }
        }
        // Connected only when an active network exists and reports itself connected; a null
        // network info counts as not connected.
        if (networkInfo != null && networkInfo.isConnected()) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    public NetworkStatusHelper(ExperimentsHolder experimentsHolder) {
        super(experimentsHolder, 0);
    }
}
