/*
 * Collects sampled events in memory and uploads event logs as protobuf requests. The sampling
 * decision is made once, at construction. recordEvent appends a ReportedEvent carrying a per-type
 * running count. The first event while flushQueued is false schedules one delayed ReporterTask on
 * the scheduler, and later events schedule nothing while the flag stays true. flushAsync runs a
 * ReporterTask through a FutureResult on the executor. upload wraps an EventLog in a LogPayload
 * inside a LogRequest stamped with DEFAULT_CONFIG and sends the bytes to endpoint.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EventReporter2 implements MapFiller {
    /**
     * Client info shared by every upload. The static block builds it once with client type 17.
     */
    public static final ClientInfo DEFAULT_CONFIG;
    public final Context context;
    public final Scheduler scheduler;
    public final ExecutorService executor;
    public final Uploader uploader;
    public final String endpoint;
    public final long minAgeMillis;
    public final long flushDelayMillis;
    public final double sampleRate;
    public final String serviceName;
    public final int maxEvents;
    public final long timeoutMillis;
    public final AtomicBoolean flushing;
    public final Object stateLock;
    /**
     * Guards pendingEvents and flushQueued.
     */
    public final Object queueLock;
    /**
     * Guards eventCounts. recordEvent takes it only while already holding queueLock, so the two
     * locks are always acquired in that order there.
     */
    public final Object countLock;
    public final EventLogBuilder snapshot;
    public final ArrayList pendingEvents;
    public boolean flushQueued;
    /**
     * Maps an event type to how many times it has been recorded on this instance.
     */
    public final HashMap eventCounts;
    public final boolean enabled;

    static {
        MessageBuilder builder = ClientInfo.newBuilder();
        // The builder must copy its instance before each mutation. upload follows the same
        // pattern.
        builder.copyOnWrite();
        ((ClientInfo) builder.instance).setClientType(17);
        DEFAULT_CONFIG = (ClientInfo) builder.build();
    }

    public EventReporter2(Context context, Scheduler scheduler, ExecutorService executorService, Uploader uploader, Random random, String endpoint, long minAgeMillis, long flushDelayMillis, double sampleRate, String serviceName, int maxEvents, long timeoutMillis) {
        this.flushing = new AtomicBoolean(false);
        this.stateLock = new Object();
        this.queueLock = new Object();
        this.countLock = new Object();
        this.snapshot = EventLog.newBuilder();
        this.pendingEvents = new ArrayList();
        this.flushQueued = false;
        this.eventCounts = new HashMap();
        this.context = context;
        this.scheduler = scheduler;
        this.executor = executorService;
        this.uploader = uploader;
        this.endpoint = endpoint;
        this.minAgeMillis = minAgeMillis;
        this.flushDelayMillis = flushDelayMillis;
        this.sampleRate = sampleRate;
        this.serviceName = serviceName;
        this.maxEvents = maxEvents;
        this.timeoutMillis = timeoutMillis;
        // nextDouble is in [0, 1). A sampleRate of 0 or less therefore never enables reporting, 1
        // or more always does, and 0.25 enables roughly a quarter of instances.
        this.enabled = random.nextDouble() < sampleRate;
    }

    @Override
    public final ListenableFuture flushAsync() {
        // Executors.callable adapts the ReporterTask (tag 0) so FutureResult can run it. The
        // returned future finishes when that task has run on executor.
        FutureResult futureResult = new FutureResult(Executors.callable(new ReporterTask(this, (byte) 0), null));
        this.executor.execute(futureResult);
        return futureResult;
    }

    /**
     * Events are silently dropped when this instance was not sampled in.
     */
    public final void recordEvent(int i, long j, Throwable th, String str) {
        if (this.enabled) {
            synchronized (this.queueLock) {
                ArrayList arrayList = this.pendingEvents;
                long longValue;
                synchronized (this.countLock) {
                    Long count = (Long) this.eventCounts.get(Integer.valueOf(i));
                    // Counts start at 1. The first event of type 5 stores 1, the second stores 2,
                    // and that running value is stored in the ReportedEvent.
                    longValue = 1L + (count == null ? 0L : count);
                    this.eventCounts.put(Integer.valueOf(i), Long.valueOf(longValue));
                }
                arrayList.add(new ReportedEvent(i, j, th, str, longValue));
                // Only the event that finds flushQueued false schedules a task. A burst of events
                // therefore yields a single ReporterTask (tag 1) after flushDelayMillis.
                if (!this.flushQueued) {
                    this.flushQueued = true;
                    this.scheduler.postDelayed(new ReporterTask(this, (byte) 1), this.flushDelayMillis);
                }
            }
        }
    }

    public final void upload(EventLog eventLog) {
        try {
            MessageBuilder requestBuilder = LogRequest.newBuilder();
            ClientInfo clientInfo = DEFAULT_CONFIG;
            // The request builder is copied before each of its two setters.
            requestBuilder.copyOnWrite();
            ((LogRequest) requestBuilder.instance).setClientInfo(clientInfo);
            MessageBuilder payloadBuilder = LogPayload.newBuilder();
            payloadBuilder.copyOnWrite();
            ((LogPayload) payloadBuilder.instance).setEventLog(eventLog);
            LogPayload payload = (LogPayload) payloadBuilder.build();
            requestBuilder.copyOnWrite();
            ((LogRequest) requestBuilder.instance).setPayload(payload);
            SerializableMessage build = (LogRequest) requestBuilder.build();
            // Sends the serialized LogRequest to endpoint as application/x-protobuf. The true flag
            // is passed straight through to the Uploader.
            this.uploader.send(this.endpoint, true, build.toByteArray(), "application/x-protobuf");
        } catch (RuntimeException e) {
        }
    }
}
