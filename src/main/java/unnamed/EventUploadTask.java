/*
 * Sends one record to the service that AnalyticsManager holds. Kind selects a user property (0),
 * an event (1) or a conditional user property (any other value). Each branch reads the manager's
 * service when run; if none is set, it logs an error and drops the data. Otherwise it dispatches
 * the record, or null when omitRecord is set, together with the params, then flushes.
 */
package unnamed;

import java.util.Objects;

public final class EventUploadTask implements Runnable {
    public final byte kind;
    public final AnalyticsManager manager;
    public final EventParams params;
    public final boolean omitRecord;
    public final BaseMetadata record;

    /**
     * Fixes kind at 2, so run takes the conditional user property branch, and rejects a null
     * manager.
     */
    public EventUploadTask(AnalyticsManager analyticsManager, EventParams eventParams, boolean omitRecord, ParcelableRecord parcelableRecord) {
        this.kind = (byte) 2;
        this.params = eventParams;
        this.omitRecord = omitRecord;
        this.record = parcelableRecord;
        Objects.requireNonNull(analyticsManager);
        this.manager = analyticsManager;
    }

    /**
     * Takes kind from the caller and does not null-check the manager; the record must match the
     * type run casts it to for that kind, or the cast throws ClassCastException.
     */
    public EventUploadTask(AnalyticsManager analyticsManager, EventParams eventParams, boolean omitRecord, BaseMetadata baseMetadata, byte kind) {
        this.kind = kind;
        this.params = eventParams;
        this.omitRecord = omitRecord;
        this.record = baseMetadata;
        this.manager = analyticsManager;
    }

    @Override
    public final void run() {
        AnalyticsManager analyticsManager;
        ServiceProxy service;
        AppLogger logger;
        switch (this.kind) {
            case 0:
                analyticsManager = this.manager;
                service = analyticsManager.service;
                if (service == null) {
                    logger = ((MeasurementCore) analyticsManager.app).logger;
                    MeasurementCore.ensureLogger(logger);
                    logger.error.log("Discarding data. Failed to set user property");
                    return;
                }
                // The record is cast to the type this kind expects before dispatch.
                analyticsManager.dispatch(service, this.omitRecord ? null : (UserPropertyRecord) this.record, this.params);
                // Flush follows only a dispatch, never the discard path.
                analyticsManager.flush();
                return;
            case 1:
                analyticsManager = this.manager;
                service = analyticsManager.service;
                if (service == null) {
                    logger = ((MeasurementCore) analyticsManager.app).logger;
                    MeasurementCore.ensureLogger(logger);
                    logger.error.log("Discarding data. Failed to send event to service");
                    return;
                }
                analyticsManager.dispatch(service, this.omitRecord ? null : (EventRecord) this.record, this.params);
                analyticsManager.flush();
                return;
            default:
                analyticsManager = this.manager;
                service = analyticsManager.service;
                if (service == null) {
                    logger = ((MeasurementCore) analyticsManager.app).logger;
                    MeasurementCore.ensureLogger(logger);
                    logger.error.log("Discarding data. Failed to send conditional user property to service");
                    return;
                }
                analyticsManager.dispatch(service, this.omitRecord ? null : (ParcelableRecord) this.record, this.params);
                analyticsManager.flush();
                return;
        }
    }
}
