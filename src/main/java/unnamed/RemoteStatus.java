/*
 * Binder-based interface, as it extends IInterface, through which callers read a remote object's
 * status, headers, URI and progress.
 */
package unnamed;

import android.net.Uri;
import android.os.IInterface;

import java.util.Map;

public interface RemoteStatus extends IInterface {
    ObjectWrapper2 getState();

    int getStatusCode();

    int getCount();

    Map getHeaders();

    Uri getUri();

    double getProgress();
}
