/*
 * Adapts a ResultReceiver to ResultCallback3, so that any result delivered through the given
 * handler sets the callback's result to null.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public final class ResultCallbackReceiver extends ResultReceiver {
    public final ResultCallback3 callback;

    public ResultCallbackReceiver(Handler handler, ResultCallback3 resultCallback) {
        super(handler);
        callback = resultCallback;
    }

    @Override
    public final void onReceiveResult(int i, Bundle bundle) {
        // Both the result code and the Bundle are ignored.
        callback.setResult(null);
    }

}
