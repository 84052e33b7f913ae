/*
 * Queues request work behind one shared future. Each public method is synchronized, reads the
 * future field and, if it is set, chains its task to run on the configured executor once that
 * future completes. The constructor only copies collaborators from a RequestBuilder, and the
 * future field is assigned outside this class. Until it is set, requestJson returns
 * EmptyResult.INSTANCE and the other methods do nothing.
 */
package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class AdRequestDispatcher {
    /**
     * Stays null until assigned from outside; every method reads it while holding this object's
     * lock.
     */
    public ChainedFuture future;
    public final Context context;
    public final Executor executor;
    public final StatsData settings;
    public final Clock3 sessionStore;
    public final CallbackRegistry callbackRegistry;
    public final ListenerForwarder listenerForwarder = new ListenerForwarder();
    public final SessionReporter sessionReporter = new SessionReporter();
    public final ClientFactory clientFactory;
    public final EventSink eventSink;
    public final RequestEncoder listenerRegistry;
    public final MfData timer;
    public final BundleReader bundleReader;
    public final AdLogger logger;

    public AdRequestDispatcher(RequestBuilder requestBuilder) {
        this.context = requestBuilder.context;
        this.executor = requestBuilder.executor;
        this.settings = requestBuilder.settings;
        this.sessionStore = requestBuilder.sessionStore;
        this.callbackRegistry = requestBuilder.callbackRegistry;
        this.clientFactory = requestBuilder.clientFactory;
        this.eventSink = requestBuilder.eventSink;
        this.listenerRegistry = requestBuilder.listenerRegistry;
        this.timer = requestBuilder.timer;
        this.bundleReader = requestBuilder.bundleReader;
        this.logger = requestBuilder.logger;
    }

    /**
     * Returns a future derived from the shared one by applying RequestTask with the given name and
     * JSON payload, so the request runs only after the shared future succeeds, on the configured
     * executor.
     */
    public final synchronized ListenableFuture requestJson(String str, JSONObject jSONObject) {
        ChainedFuture chainedFuture = this.future;
        if (chainedFuture == null) {
            return EmptyResult.INSTANCE;
        }
        return Futures.transform(chainedFuture, new RequestTask(this, str, jSONObject), this.executor);
    }

    /**
     * Registers a RequestHandler for this name and callback, to run on the executor after the
     * shared future completes; calls made while the future is null are dropped, not queued for
     * later.
     */
    public final synchronized void addCallback(String str, UpdateCallback updateCallback) {
        BaseChainedFuture chainedFuture = this.future;
        if (chainedFuture != null) {
            RequestHandler requestHandler = new RequestHandler(this, str, updateCallback);
            Executor executor = this.executor;
            chainedFuture.addListener(new AdLoadTask(chainedFuture, requestHandler, (byte) 0), executor);
        }
    }

    /**
     * Same pattern as addCallback, with RequestInfo as the task wrapped in AdLoadTask.
     */
    public final synchronized void addListener(String str, UpdateCallback updateCallback) {
        BaseChainedFuture chainedFuture = this.future;
        if (chainedFuture != null) {
            RequestInfo requestInfo = new RequestInfo(this, str, updateCallback);
            Executor executor = this.executor;
            chainedFuture.addListener(new AdLoadTask(chainedFuture, requestInfo, (byte) 0), executor);
        }
    }

    /**
     * Same pattern again, passing the map to a ValueSource task that runs after the shared future.
     */
    public final synchronized void dispatchParams(Map map) {
        BaseChainedFuture chainedFuture = this.future;
        if (chainedFuture != null) {
            ValueSource valueSource = new ValueSource(this, map);
            Executor executor = this.executor;
            chainedFuture.addListener(new AdLoadTask(chainedFuture, valueSource, (byte) 0), executor);
        }
    }
}
