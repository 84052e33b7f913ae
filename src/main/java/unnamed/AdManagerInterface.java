/*
 * Declares the operations of an ad manager that can be passed across a Binder boundary, since it
 * extends IInterface. These cover lifecycle calls, ad loading, registering listeners, callbacks
 * and config objects, and reading state, extras, token, info and version. No implementation
 * appears here, so this type itself sets no call order; implementations decide how the setters and
 * the lifecycle calls interact.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface AdManagerInterface extends IInterface {
    void initialize();

    String getName();

    void setListener(ListenerCallback listener);

    void setCallback(Metadata metadata);

    void setMuted(boolean muted);

    boolean isRunning();

    void setCallbackTwo(StatusCallback callback);

    void setHandler(HandlerWrapper handler);

    void release();

    void resume();

    void setData(SnapshotState state);

    Bundle getExtras();

    void setOverlay(ListenerType overlay);

    void start();

    void setFormat(FormatSpec format);

    void setVisible(boolean visible);

    void setSettings(ObjectWrapper2 settings);

    boolean isLoaded();

    String getMessage();

    void stop();

    boolean isReady(ComponentId componentId);

    long getTimestamp();

    void setState(IMessageCallback callback);

    void clear();

    void pause();

    void setOptions(CriteriaSourceV2 options);

    void setRequest(RequestConfig request);

    void setDelay(long delay);

    boolean isEnabled();

    IMessageCallback getState();

    SessionHandle getConfig();

    ObjectWrapper2 getToken();

    InfoHolder getInfo();

    void refresh();

    void setConsent(ConsentInfo consent);

    SnapshotState getResult();

    void cancel();

    void setIdentifier(String identifier);

    void addListener(Listener listener);

    StatusCallback getStatus();

    /**
     * Takes both the target ComponentId, the same type that isReady checks, and the AdRequest that
     * describes what to load.
     */
    void loadAd(ComponentId componentId, AdRequest request);

    void reset();

    String getVersion();
}
