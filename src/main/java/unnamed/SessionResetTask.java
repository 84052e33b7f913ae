/*
 * Runnable whose byte mode selects one of two analytics jobs on an AnalyticsClient, using value as
 * the stored number. Mode 0 saves value as the session timeout and logs it. Any other mode resets
 * the analytics data: it restarts the session timer and flushes the tracker. It then stores value
 * as the last session, clears the stored client, device and advertiser IDs and counters, queues a
 * SessionRunnable with freshly built event params, and requests the client ID again.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class SessionResetTask implements Runnable {
    public final byte mode;
    public final long value;
    public final AnalyticsClient target;

    /**
     * Both branches store the same fields; only modes other than 1 reject a null client here, and
     * mode 1 keeps it as given.
     */
    public SessionResetTask(AnalyticsClient analyticsClient, long j, byte b) {
        this.mode = b;
        switch (b) {
            case 1:
                this.value = j;
                this.target = analyticsClient;
                return;
            default:
                this.value = j;
                Objects.requireNonNull(analyticsClient);
                this.target = analyticsClient;
                return;
        }
    }

    @Override
    public final void run() {
        byte b = this.mode;
        long j = this.value;
        AnalyticsClient analyticsClient = this.target;
        switch (b) {
            case 0:
                ExperimentsHolder config = (ExperimentsHolder) analyticsClient.owner;
                AppPreferencesStore prefs = config.prefs;
                ExperimentsHolder.checkPrefs(prefs);
                // The timeout is stored before it is logged, so the log line reports the value
                // already saved.
                prefs.sessionTimeout.set(j);
                AppLogger logger = config.logger;
                ExperimentsHolder.checkLogger(logger);
                logger.info.log(j, "Session timeout duration set");
                return;
            default:
                // Initialization and worker checks run before any state is reset.
                analyticsClient.checkInit();
                analyticsClient.checkWorker();
                ExperimentsHolder config2 = (ExperimentsHolder) analyticsClient.owner;
                AppLogger logger2 = config2.logger;
                ExperimentsHolder.checkLogger(logger2);
                logger2.info.log("Resetting analytics data (FE)");
                MeasurementHelper measurement = config2.measurement;
                ExperimentsHolder.checkMeasurement(measurement);
                measurement.checkInit();
                SessionTimer sessionTimer = measurement.sessionTimer;
                sessionTimer.timer.reset();
                ExperimentsHolder timerOwner = (ExperimentsHolder) sessionTimer.owner;
                timerOwner.clock.getClass();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Start and last time share one clock reading, so the restarted session begins
                // with zero elapsed time.
                sessionTimer.startTime = elapsedRealtime;
                sessionTimer.lastTime = elapsedRealtime;
                config2.tracker().flush();
                // Holds the negation of isAnalyticsEnabled, read before the preferences below
                // change; it is later written as the session flag and to sessionActive.
                boolean appLevelEnabled = !config2.isAnalyticsEnabled();
                AppPreferencesStore prefs2 = config2.prefs;
                ExperimentsHolder.checkPrefs(prefs2);
                prefs2.lastSession.set(j);
                ExperimentsHolder config3 = (ExperimentsHolder) prefs2.owner;
                AppPreferencesStore prefs3 = config3.prefs;
                ExperimentsHolder.checkPrefs(prefs3);
                // The client ID is cleared only when the current stored value is non-empty.
                if (!TextUtils.isEmpty(prefs3.clientId.getValue())) {
                    prefs2.clientId.set(null);
                }
                prefs2.appOpenCount.set(0L);
                prefs2.sessionCount.set(0L);
                // The session flag is written only when the config reports it is not configured.
                if (!config3.config.isConfigured()) {
                    prefs2.setSessionFlag(appLevelEnabled);
                }
                prefs2.deviceId.set(null);
                prefs2.lastEventTime.set(0L);
                prefs2.advertiserId.set(null);
                AnalyticsManager manager = config2.getAnalytics();
                manager.checkInit();
                manager.checkWorker();
                // Event params are built before the event store is flushed, then handed to the
                // queued SessionRunnable.
                EventParams params = manager.buildEventParams(false);
                manager.checkValid();
                ExperimentsHolder config4 = (ExperimentsHolder) manager.owner;
                config4.eventStore().flush();
                manager.runAsync(new SessionRunnable(manager, params, (byte) 0));
                ExperimentsHolder.checkMeasurement(measurement);
                measurement.worker.checkWorker();
                analyticsClient.sessionActive = appLevelEnabled;
                // The fetched client ID goes into a fresh reference that this method never reads.
                AtomicReference<String> atomicReference = new AtomicReference<>();
                config2.getAnalytics().fetchClientId(atomicReference);
                return;
        }
    }
}
