/*
 * Binder interface that reports a single ResultPayload through onResult.
 */
package unnamed;

import android.os.IInterface;

public interface ResultCallback8 extends IInterface {

    void onResult(ResultPayload result);
}
