/*
 * Binder callback contract reporting a remote service's status, result payloads and integer error
 * codes.
 */
package unnamed;

import android.os.IInterface;

public interface ICallbackListener extends IInterface {
    void onStatusChanged(RemoteServiceInterface remoteServiceInterface);

    void onResult(NotificationPayload notificationPayload);

    void onError(int i);
}
