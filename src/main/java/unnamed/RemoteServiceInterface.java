/*
 * Binder interface for attaching a callback with a completer and for fetching the connection.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteServiceInterface extends IInterface {
   void attachCallback(ObjectWrapper2 callback, ResponseCallback completer);
   SessionHandle getConnection();
}
