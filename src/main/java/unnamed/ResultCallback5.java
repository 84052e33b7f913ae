/*
 * A binder interface with three callbacks, each receiving a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface ResultCallback5 extends IInterface {
    void onResult(Bundle arg1);

    void onProgress(Bundle arg1);

    void onSuccess(Bundle arg1);
}
