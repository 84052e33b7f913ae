/*
 * Interface listing the calls a remote session service accepts over Binder; getState is the only
 * one of its thirteen methods that returns a value.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteSessionService extends IInterface {

    void configure(hf5 p1);

    void subscribe(String p1, mf5 p2, kf5 p3);

    void attachListener(BinderProxyBase p1, SnapshotState p2);

    void requestUpdate(sf5 p1);

    void notifyEvent(ev5 p1);

    void cancelRequest(sh5 p1);

    void setConfig(i95 p1);

    void detachListener(s3 p1);

    void reportError(ConfigParcel p1);

    void reportStatus(yh5 p1);

    AdResponseListener getState();

    void bindProxy(ServiceBinderProxy p1);

    void submitResult(dv2 p1);
}
