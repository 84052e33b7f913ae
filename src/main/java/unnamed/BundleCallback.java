package unnamed;

import android.os.Bundle;

/**
 * Callback that receives the result of a single event.
 */
public interface BundleCallback {
    void onResult(String eventName, Bundle params, String orderId);
}
