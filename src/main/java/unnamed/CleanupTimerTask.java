/*
 * A one-shot timer task whose constructor picks one of two cleanups through the mode byte. Mode 0
 * dismisses an AlertDialog and then runs an optional callback. Mode 1 detaches the
 * "omidJsSessionService" web message listener from a session's WebView and posts a follow-up to
 * the AdSettings.l handler. Each branch cancels the timer it was given on its normal path, so the
 * task does not fire again.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.webkit.WebView;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class CleanupTimerTask extends TimerTask {
    public final byte mode;
    public final Object target;
    public final Timer timer;
    public final Object payload;

    public CleanupTimerTask(MfData mfData, AlertDialog alertDialog, Timer timer, a58 callback) {
        super();
        // Mode 0 keeps the callback in payload; it may be null, and run() then skips it.
        this.mode = (byte) 0;
        this.target = alertDialog;
        this.timer = timer;
        this.payload = callback;
    }

    public CleanupTimerTask(cu6 session, TaggedDispatcher taggedDispatcher, Timer timer) {
        super();
        this.mode = (byte) 1;
        this.target = taggedDispatcher;
        this.timer = timer;
        // A null session fails here, at construction, rather than later inside run().
        Objects.requireNonNull(session);
        this.payload = session;
    }

    @Override
    public final void run() {
        byte messageType = this.mode;
        Timer timer = this.timer;
        Object dialog = this.target;
        Object obj = this.payload;
        switch (messageType) {
            case 0:
                ((AlertDialog) dialog).dismiss();
                timer.cancel();
                a58 callback = (a58) obj;
                if (callback != null) {
                    callback.r();
                    return;
                }
                return;
            default:
                WebView webView = ((cu6) obj).b;
                int i = d14.a;
                FeatureChecker featureChecker = FeatureChecker.c;
                // When this check fails, nothing is detached and the timer is left running; run()
                // throws the error from FeatureChecker.a() instead.
                if (featureChecker.b()) {
                    WebViewProviderBoundaryInterface boundary = (WebViewProviderBoundaryInterface) d14.a(webView).b;
                    // The removal is posted to the WebView rather than called directly, so it runs
                    // on the view's own thread.
                    webView.post(() -> boundary.removeWebMessageListener("omidJsSessionService"));
                    wt5 sessionTarget = ((vt5) ((TaggedDispatcher) dialog).target).a;
                    Handler handler = AdSettings.l;
                    Objects.requireNonNull(sessionTarget);
                    handler.post(new ut5(sessionTarget, (byte) 0));
                    timer.cancel();
                    return;
                }
                throw FeatureChecker.a();
        }
    }
}
