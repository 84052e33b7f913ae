/*
 * Starts and records app sessions. detectForeground and onAppResumed each check the stored
 * settings for a timed-out session, mark a start as pending, and then call startSession.
 * startSession stores the session id, which is the start time in whole seconds, sets it as the
 * "_sid" user property, and logs the "_s" event plus an optional referrer event. The pending flag
 * is persisted and survives between calls: a timeout sets it, and only a successful startSession
 * clears it. Each public method first calls releaseDelegate.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

public final class AppSessionTracker extends DelegatingCallbackBase {

    /**
     * Starts a session only if the last one timed out and the process is in the foreground now;
     * 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND.
     */
    public final void detectForeground() {
        releaseDelegate();
        ActivityManager.RunningAppProcessInfo processInfo;
        Object obj = this.host;
        ExperimentsHolder.checkSettings(((ExperimentsHolder) obj).settings);
        long currentTimeMillis = System.currentTimeMillis();
        if (!((ExperimentsHolder) obj).settings.isSessionTimedOut(currentTimeMillis)) {
            return;
        }
        ExperimentsHolder.checkSettings(((ExperimentsHolder) obj).settings);
        ((ExperimentsHolder) obj).settings.sessionStartPending.set(true);
        processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        if (processInfo.importance != 100) return;
        ExperimentsHolder.checkLog(((ExperimentsHolder) obj).log);
        ((ExperimentsHolder) obj).log.verbose.log("Detected application was in foreground");
        startSession(System.currentTimeMillis(), SystemClock.elapsedRealtime());
    }

    /**
     * j is wall-clock milliseconds and is used for the timeout check and the stored time; j2 is
     * only passed on to startSession.
     */
    public final void onAppResumed(long j, long j2) {
        releaseDelegate();
        ExperimentsHolder.checkComponent(((ExperimentsHolder) this.host).component);
        ((ExperimentsHolder) this.host).component.prepare();
        SessionSettings settings = ((ExperimentsHolder) this.host).settings;
        ExperimentsHolder.checkSettings(settings);
        if (settings.isSessionTimedOut(j)) {
            ExperimentsHolder.checkSettings(settings);
            settings.sessionStartPending.set(true);
            ((ExperimentsHolder) this.host).getStorage().reset();
        }
        ExperimentsHolder.checkSettings(settings);
        // Runs on every resume, so the next timeout check is measured from this resume.
        settings.lastSessionTime.set(j);
        BooleanPreference pending = settings.sessionStartPending;
        // Reads the stored flag on first access only.
        if (!pending.loaded) {
            pending.loaded = true;
            pending.value = pending.owner.getPreferences().getBoolean(pending.key, pending.defaultValue);
        }
        // Starts a session if a timeout was seen now or in an earlier call that never completed
        // the start.
        if (pending.value) {
            startSession(j, j2);
        }
    }

    public final void startSession(long j, long j2) {
        releaseDelegate();
        ExperimentsHolder experimentsHolder = (ExperimentsHolder) this.host;
        boolean c = experimentsHolder.isEnabled();
        // When disabled, nothing is recorded and the pending flag stays set for a later attempt.
        if (!c) return;

        SessionSettings settings = experimentsHolder.settings;
        ExperimentsHolder.checkSettings(settings);
        settings.lastSessionTime.set(j);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        ExperimentsHolder.checkLog(experimentsHolder.log);
        experimentsHolder.log.verbose.logValue(elapsedRealtime, "Session started, time");
        // Whole seconds; for example, j = 12345678 gives a session id of 12345.
        long j3 = j / 1000;
        Long sessionId = j3;
        ExperimentsHolder.checkComponent(experimentsHolder.eventLogger);
        experimentsHolder.eventLogger.setUserProperty(j, sessionId, "auto", "_sid");
        ExperimentsHolder.checkSettings(settings);
        settings.sessionId.set(j3);
        // Clearing the flag here stops onAppResumed from starting another session before the next
        // timeout.
        settings.sessionStartPending.set(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", j3);
        ExperimentsHolder.checkComponent(experimentsHolder.eventLogger);
        experimentsHolder.eventLogger.logEvent(j, j2, bundle, "auto", "_s");
        String i = settings.referrer.get();
        // TextUtils.isEmpty treats null as empty, so the "_ssr" event is sent only for a stored
        // non-empty referrer.
        if (TextUtils.isEmpty(i)) return;
        Bundle bundle2 = new Bundle();
        bundle2.putString("_ffr", i);
        ExperimentsHolder.checkComponent(experimentsHolder.eventLogger);
        experimentsHolder.eventLogger.logEvent(j, j2, bundle2, "auto", "_ssr");
    }

    public AppSessionTracker(ExperimentsHolder holder) {
        super(holder);
    }
}
