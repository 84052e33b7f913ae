/*
 * Binder interface that delivers a result for a request key as two wrapped values.
 */
package unnamed;

import android.os.IInterface;

public interface ResultDispatcher extends IInterface {

    void dispatchResult(String requestKey, ObjectWrapper2 resultData, ObjectWrapper2 result2);
}
