/*
 * Passes session queries on to another NativeSessionManager held in sessionRef, falling back to
 * DEFAULT_SESSION or false while that reference is empty. Open-session requests go to the notifier
 * as hf0 values instead of being run here.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class NativeSessionManager {
    public static final AdRequestFactory DEFAULT_SESSION = new AdRequestFactory((byte) 13);
    public final AtomicReference sessionRef = new AtomicReference(null);
    public final nk2 notifier;

    public NativeSessionManager(nk2 deferred) {
        this.notifier = deferred;
        deferred.a(new ActivityRef(this, (byte) 7));
    }

    public final AdRequestFactory getSessionSettings() {
        NativeSessionManager targetController = (NativeSessionManager) this.sessionRef.get();
        // Each query follows the chain of delegates until it reaches a manager whose reference is
        // empty.
        return targetController == null ? DEFAULT_SESSION : targetController.getSessionSettings();
    }

    public final boolean isSessionOpen() {
        NativeSessionManager targetController = (NativeSessionManager) this.sessionRef.get();
        return targetController != null && targetController.isSessionOpen();
    }

    public final boolean hasActiveSession() {
        NativeSessionManager targetController = (NativeSessionManager) this.sessionRef.get();
        return targetController != null && targetController.hasActiveSession();
    }

    public final void openSession(String str, long j, pi sessionData) {
        String verboseMessage = StringFormatter2.concat("Deferring native open session: ", str);
        // Level 2 is Log.VERBOSE, so the message is written only when verbose logging is enabled
        // for the FirebaseCrashlytics tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", verboseMessage, null);
        }
        hf0 controller = new hf0(str, j, sessionData);
        this.notifier.a(controller);
    }
}
