/*
 * Builds a signals request for one ad unit. getResult stamps the sequence number and optional
 * timing parameters into the shared RequestDecoder, records the request time with the session's
 * tracker, gathers signals into a Bundle and returns them in an already completed future.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

public final class SignalCollector implements ResultSource {
    public final String adUnitId;
    public final AdTimingListener sessionHolder;
    public final ClockSource clock;
    public final Context context;
    public final SignalBundleProvider signalProvider;
    public final SignalListener listener;
    public final QueryHelper requestInfo;
    public final RequestDecoder signalStore;
    public final String sequenceNumber;
    public final long startTimeMs;

    public SignalCollector(Context context, String sequenceNumber, String adUnitId, AdTimingListener sessionHolder, SignalBundleProvider signalProvider, QueryHelper requestInfo, RequestDecoder signalStore, SignalListener listener, long startTimeMs) {
        this.context = context;
        this.sequenceNumber = sequenceNumber;
        this.adUnitId = adUnitId;
        this.sessionHolder = sessionHolder;
        this.signalProvider = signalProvider;
        this.requestInfo = requestInfo;
        // The clock comes from the app-wide registry, not from the constructor arguments.
        this.clock = AppContext.INSTANCE.registry.currentClock();
        this.signalStore = signalStore;
        this.listener = listener;
        this.startTimeMs = startTimeMs;
    }

    @Override
    public final ResultFuture getResult() {
        Bundle bundle = new Bundle();
        RequestDecoder store = this.signalStore;
        ConcurrentHashMap params = store.params;
        params.put("seq_num", this.sequenceNumber);
        // Example: starting at 1000 ms and calling at 1250 ms gives tsacc "250". foreground is "0"
        // while the app is in the background and "1" otherwise.
        if((Boolean)AdConfig.INSTANCE.flags.get(AdFlagKeys.SIGNAL_TIMING)) {
            AppContext.INSTANCE.getClass();
            store.putParam("tsacc", String.valueOf(System.currentTimeMillis() - this.startTimeMs));
            store.putParam("foreground", AdSettings.isInBackground(this.context) ? "0" : "1");
        }
        AdTimingListener timing = this.sessionHolder;
        QueryHelper info = this.requestInfo;
        ClockHolder tracker = timing.timeTracker;
        // Locks tracker, then timer, in that order. The stored time uses elapsedRealtime, not the
        // wall clock used for tsacc.
        synchronized(tracker.lock) {
            tracker.clock.getClass();
            long now = tracker.lastRequestTime = SystemClock.elapsedRealtime();
            TimerHolder timer = tracker.timer;
            synchronized(timer.lock) {
                timer.recorder.record(info.request, now);
            }
        }
        // Signals are collected after the timing is recorded, and their entries are added into the
        // fresh bundle.
        bundle.putAll(this.signalProvider.collect());
        return ResultFutures.completed(new SignalsRequest(this.context, bundle, this.sequenceNumber, this.adUnitId, this.clock, info.requestId, this.listener));
    }

    @Override
    public final int getStatusCode() {
        return 12;
    }
}
