/*
 * Runs one of two timed actions against an AnalyticsManager, chosen by kind. Kind 0 disconnects a
 * connection, and any other kind logs a warning that tasks have been queued for a long time.
 */
package unnamed;

public final class InactivityTask extends ScheduledTask {
    public final byte kind;
    public final AnalyticsManager service;

    public InactivityTask(AnalyticsManager analyticsManager, TaskRunner runner, byte b) {
        super(runner);
        this.kind = b;
        this.service = analyticsManager;
    }

    @Override
    public final void execute() {
        byte b = this.kind;
        AnalyticsManager analyticsManager = this.service;
        switch (b) {
            case 0:
                // The manager is made ready before its connection state is read, and when it is
                // not connected nothing happens.
                analyticsManager.ensureReady();
                if (analyticsManager.isConnected()) {
                    AppLogger appLogger = ((qt7) analyticsManager.host).logger;
                    qt7.checkInitialized(appLogger);
                    appLogger.debugLog.log("Inactivity, disconnecting from the service");
                    analyticsManager.disconnect();
                    return;
                }
                return;
            default:
                AppLogger appLogger2 = ((qt7) analyticsManager.host).logger;
                qt7.checkInitialized(appLogger2);
                appLogger2.warnLog.log("Tasks have been queued for a long time");
                return;
        }
    }
}
