/*
 * Android IInterface for a session service: end a session, open one with options and a result
 * callback, or prewarm a list of items.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface ISessionService extends IInterface {
    void endSession(ObjectWrapper2 client, String sessionId);

    void open(ObjectWrapper2 client, String sessionId, String target, Bundle options, boolean flag, ResultCallback5 callback);

    void prewarm(ObjectWrapper2 client, List items, PrewarmCallback callback);
}
