/*
 * Runs one of many unrelated jobs as a Callable, picked by the kind byte that is fixed at
 * construction, with receiver and argument holding the two inputs that job casts them to. call()
 * switches on kind with numbered cases 0 to 20 and a default, so each kind must be paired with
 * objects of exactly the types its branch casts, or a ClassCastException is thrown at call time.
 * The jobs include reading cached identifiers and the user agent, an HTTP fetch with retries,
 * timed waits on shared signal futures, and writing serialized data through a temp file that is
 * then renamed. Several branches return null or an empty string instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public final class BackgroundTask2 implements Callable {
    public final byte kind;
    public final Object receiver;
    public final Object argument;

    /**
     * Stores the first object as argument and the second as receiver, the reverse of the
     * three-argument constructor, so callers must order them to match the branch for the chosen
     * kind.
     */
    public BackgroundTask2(Object repository, Object callback, byte type, boolean isLoggingEnabled) {
        this.kind = type;
        this.argument = repository;
        this.receiver = callback;
    }

    /**
     * Fixes kind 20, the consent-checked app instance id lookup; requireNonNull makes a null
     * service fail here rather than when the task runs.
     */
    public BackgroundTask2(AnalyticsService analyticsService, EventParams config) {
        this.kind = (byte) 20;
        this.receiver = config;
        Objects.requireNonNull(analyticsService);
        this.argument = analyticsService;
    }

    /**
     * Stores the first object as receiver and the second as argument, which is the order most
     * branches read them in.
     */
    public BackgroundTask2(Object repository, Object callback, byte type) {
        this.kind = type;
        this.receiver = repository;
        this.argument = callback;
    }

    public final Object call() throws IOException, InterruptedException, ExecutionException, FetchException, TaskFailedException, TaskAbortedException {
        // Attempt counter, read only by the retry loop of kind 9.
        int attempt = 0;
        switch (this.kind) {
            case 0:
                return ((ContextProvider) this.receiver).provide((Context) this.argument);
            case 1:
                Configuration config = (Configuration) this.receiver;
                // Waits for the earlier future first (the handler's result, or the fallback when
                // there is no handler); get() surfaces its failure as ExecutionException before
                // any payload is read.
                FutureResult entity = config.handler == null ? config.fallback : (FutureResult) config.handler.result;
                if (entity != null) {
                    if (config.handler == null) entity = config.fallback;
                    else entity = (FutureResult) config.handler.result;
                    entity.get();
                }
                // A null payload skips the update and the task just returns null.
                RepeatedWrapper data = config.readPayload();
                if (data != null) {
                    // A RetryableIOException or NullPointerException from reading or applying the
                    // payload is swallowed, so this kind always returns null.
                    try {
                        PlayerControllerProxy proxy = (PlayerControllerProxy) this.argument;
                        synchronized (proxy) {
                            proxy.onConfigurationChanged(data.read(), ParseRegistry.instance);
                        }
                    } catch (RetryableIOException | NullPointerException e) {
                    }
                }
                return null;
            case 2:
                return ((ClickSignalProvider) this.receiver).getClickSignals((String) this.argument);
            case 3:
                ConnectionCallback callback = (ConnectionCallback) this.receiver;
                WeakHashMap cache = (WeakHashMap) callback.cache;
                Context context = (Context) this.argument;
                // Cached info is keyed by Context in a WeakHashMap, so an entry can disappear once
                // its context is no longer strongly referenced elsewhere.
                CachedInfo cachedInfo = (CachedInfo) cache.get(context);
                AdvertisingIdInfo fetch;
                if (cachedInfo == null) {
                    fetch = new AdvertisingIdFetcher(context).fetch();
                } else {
                    long cacheAge = ((Long) FlagStore.cacheAgeFlag.get()).longValue();
                    AppContext.INSTANCE.getClass();
                    // Cached info is reused only while it is within the flag's age limit: with
                    // timestamp 1000 and age 500 it stays usable until time 1500 inclusive, after
                    // which a fresh fetch runs.
                    if (cachedInfo.timestamp + cacheAge >= System.currentTimeMillis()) {
                        fetch = new AdvertisingIdFetcher(context, cachedInfo.info).fetch();
                    } else {
                        fetch = new AdvertisingIdFetcher(context).fetch();
                    }
                }
                // Every call replaces the cache entry, including calls that reused the cached
                // info.
                cache.put(context, new CachedInfo(callback, fetch));
                return fetch;
            case 4:
                Context context2 = (Context) this.argument;
                Context context3 = (Context) this.receiver;
                SharedPreferences prefs;
                boolean write;
                // With a non-null argument context, preferences are read through it and nothing is
                // persisted; otherwise the receiver context is used and a freshly read user agent
                // is written back.
                if (context2 != null) {
                    ChunkedLogger.verbose("Attempting to read user agent from Google Play Services.");
                    prefs = context2.getSharedPreferences("admob_user_agent", 0);
                    write = false;
                } else {
                    ChunkedLogger.verbose("Attempting to read user agent from local cache.");
                    prefs = context3.getSharedPreferences("admob_user_agent", 0);
                    write = true;
                }
                // A missing or empty stored value falls back to the WebView default user agent,
                // which is always read with the receiver context.
                String str = prefs.getString("user_agent", "");
                if (TextUtils.isEmpty(str)) {
                    ChunkedLogger.verbose("Reading user agent from WebSettings");
                    str = WebSettings.getDefaultUserAgent(context3);
                    if (write) {
                        prefs.edit().putString("user_agent", str).apply();
                        ChunkedLogger.verbose("Persisting user agent.");
                    }
                }
                return str;
            case 5:
                return (String) ((AppInstanceIdProvider) this.receiver).invoke((Context) this.argument, "getAppInstanceId");
            case 6:
                RequestController requestController = (RequestController) this.receiver;
                ResponseStatus status = (ResponseStatus) this.argument;
                // Marks the controller completed and the status finished before the status data is
                // handed to the tracker.
                requestController.completed.set(true);
                status.setFinished(true);
                requestController.tracker.track(status.getData());
                return null;
            case 7:
                CameraHelper helper = (CameraHelper) this.receiver;
                ConverterOptions options = (ConverterOptions) this.argument;
                LoadState loadState = (LoadState) helper.state;
                PendingResult pending;
                // Under the lock, only the first request records its options, notifies the
                // listener, registers the completion runnable and attaches the deadline; later
                // requests just share the same pending result.
                synchronized (loadState.lock) {
                    if (loadState.started) {
                        pending = loadState.pending;
                    } else {
                        // First request starts loading and arms the timeout
                        loadState.started = true;
                        loadState.options = options;
                        loadState.listener.onStart();
                        pending = loadState.pending;
                        pending.future.addListener(new StateRunnable(loadState, (byte) 17), AdExecutors.direct);
                        FutureTimeouts.attach(loadState.deadline, pending, loadState.timer);
                    }
                }
                // Every caller, first or later, blocks for at most the SIGNAL_TIMEOUT flag value
                // in seconds.
                return pending.future.get(((Integer) AdSettings2.INSTANCE.flags.get(AdFlagKeys.SIGNAL_TIMEOUT)).intValue(), TimeUnit.SECONDS);
            case 8:
                // Same timed wait as kind 7, but the shared state's load() decides how the request
                // is started.
                return ((PendingResult) ((LoadState) ((GeometryCollector) this.receiver).state).load((ConverterOptions) this.argument)).future.get(((Integer) AdSettings2.INSTANCE.flags.get(AdFlagKeys.SIGNAL_TIMEOUT)).intValue(), TimeUnit.SECONDS);
            case 9:
                HttpFetcher httpFetcher = (HttpFetcher) this.receiver;
                FetchRequest request = (FetchRequest) this.argument;
                // State 35 is set before the first attempt, and only a 200 response moves it to 36
                // before the body is returned.
                httpFetcher.setState(35);
                int statusCode = -1;
                try {
                    // Makes up to MAX_RETRY_COUNT requests, and a non-200 status counts as a
                    // failed attempt. With a count of 3 and statuses 500, 503, 200, the third body
                    // is returned; with a count of 0 no request is made and statusCode stays -1.
                    while (((Integer) AdSettings2.INSTANCE.flags.get(AdFlagKeys.MAX_RETRY_COUNT)).intValue() > attempt) {
                        Binder.getCallingUid();
                        HttpResponse response = new GpxRouteData(httpFetcher.context, httpFetcher.clientInfo.identifier, null, (byte) 24).execute(request);
                        statusCode = response.status;
                        if (((Boolean) AdSettings2.INSTANCE.flags.get(AdFlagKeys.LOG_RETRIES)).booleanValue()) {
                            httpFetcher.logger.log("fr", String.valueOf(attempt));
                        }
                        if (statusCode == 200) {
                            httpFetcher.setState(36);
                            return response.body;
                        }
                        attempt++;
                    }
                    // The builder is presized to the message plus the status digits; after a final
                    // 503 the message ends in ":503", with no space.
                    StringBuilder sb = new StringBuilder(String.valueOf(statusCode).length() + "Received HTTP error code from ad server:".length());
                    sb.append("Received HTTP error code from ad server:");
                    sb.append(statusCode);
                    throw new FetchException(1, sb.toString());
                } catch (FetchException e4) {
                    throw e4;
                } catch (Exception e5) {
                    throw new FetchException(e5.getMessage() == null ? "Fetch failed." : e5.getMessage(), e5);
                }
            case 10:
                ExecutorConfig config2 = (ExecutorConfig) this.receiver;
                EmptyResult result = (EmptyResult) this.argument;
                return new ResponseBundle((HttpResponse) config2.responseFuture.get(), ((ParsedResponse) result.result).json, ((ParsedResponse) result.result).header);
            case 11:
                YsData ysData = (YsData) this.receiver;
                String str2 = (String) this.argument;
                String str3 = null;
                // The request goes out without extra headers when the header flag is off, or when
                // the URL is neither trusted nor allowed by config.
                if (!((Boolean) AdSettings2.INSTANCE.flags.get(AdFlagKeys.USE_HEADER)).booleanValue() || (!AppContext.INSTANCE.config.isTrusted(str2) && !AppContext.INSTANCE.config.isAllowed(str2))) {
                    return ysData.requester.request(str2, null);
                }
                // A present payload is Base64-encoded with flags 10 (NO_WRAP plus URL_SAFE) and
                // sent under the header name taken from flags; with no payload the header map is
                // sent empty.
                RepeatedWrapper payload = ysData.state.payload;
                if (payload != null) {
                    str3 = Base64.encodeToString(payload.read(), 10);
                }
                HashMap hashMap = new HashMap();
                if (str3 != null) {
                    hashMap.put((String) AdSettings2.INSTANCE.flags.get(AdFlagKeys.HEADER_KEY), str3);
                }
                return ysData.requester.request(str2, hashMap);
            case 12:
                AsyncLoader asyncLoader = (AsyncLoader) this.receiver;
                Object obj = this.argument;
                // Locking the loader keeps concurrent writes from racing on the same temp and
                // target files.
                synchronized (asyncLoader) {
                    File filesDir = asyncLoader.cacheDir;
                    ListBase.checkDirectory(filesDir);
                    String parent = filesDir.getParent();
                    String name = filesDir.getName();
                    // Writes to a sibling named after the target plus ".temp" (cache/data gives
                    // cache/data.temp), then renames it over the target, so the target is replaced
                    // only after the write has finished.
                    File tempFile = new File(parent, new StringBuilder(String.valueOf(name).length() + 5).append(name).append(".temp").toString());
                    // On any I/O failure, including a failed rename, the temp file is deleted and
                    // the exception rethrown.
                    try {
                        try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                            asyncLoader.serializer.write(obj, fos);
                        }
                        if (!tempFile.renameTo(asyncLoader.cacheDir)) {
                            throw new IOException("Failed to rename file.");
                        }
                    } catch (IOException e) {
                        tempFile.delete();
                        throw e;
                    }
                }
                return null;
            case 13:
                MethodLoader methodLoader = (MethodLoader) this.receiver;
                MethodSpec methodSpec = (MethodSpec) this.argument;
                ClassLoader classLoader = methodLoader.classLoader;
                Decoder decoder = methodLoader.decoder;
                byte[] key = methodLoader.key;
                String className = methodSpec.className;
                String methodName = methodSpec.methodName;
                Class<?>[] paramTypes = methodSpec.paramTypes;
                // Class and method names are decoded with the loader's key before lookup; a
                // decode, lookup or null failure is reported and yields null instead of throwing.
                try {
                    decoder.getClass();
                    return classLoader
                            .loadClass(new String(Decoder.decode(className, key), Decoder.CHARSET))
                            .getMethod(new String(Decoder.decode(methodName, key), Decoder.CHARSET), paramTypes);
                } catch (DecodeException | ClassNotFoundException | NoSuchMethodException | NullPointerException e2) {
                    BigIntUtil.report(e2);
                    return null;
                }
            case 14:
                TokenFetcher tokenFetcher = (TokenFetcher) this.receiver;
                Context context4 = (Context) this.argument;
                TraceLogger traceLogger = tokenFetcher.logger;
                TokenProvider value = tokenFetcher.provider.get();
                // Never returns null: logs 15004 when no provider is available and 15006 when the
                // provider gives null, and returns an empty string in both cases.
                if (value == null) {
                    traceLogger.logLevel(15004);
                    return "";
                }
                String allowedToken = value.fetch(context4);
                if (allowedToken != null) {
                    return allowedToken;
                }
                traceLogger.logLevel(15006);
                return "";
            case 15:
                ConfigFetcher fetcher = (ConfigFetcher) this.receiver;
                Context context5 = (Context) this.argument;
                HashMap<String, String> hashMap2 = new HashMap<>();
                // The registered listener gets the same map that build() reads, and the map is
                // cleared after the string is built.
                fetcher.registry.register(20106, new ParamListener(fetcher, hashMap2, context5));
                String buildParams = fetcher.build(hashMap2);
                hashMap2.clear();
                return buildParams;
            case 16:
                ServiceWrapper serviceWrapper = (ServiceWrapper) this.argument;
                // init() must run before the bundle is fetched for the receiver's app id.
                serviceWrapper.service.init();
                Bundle bundle = serviceWrapper.service.fetchBundle(((EventParams) this.receiver).appId);
                return new BundleResult(bundle);
            case 17:
                return ((AdIdProvider) this.receiver).getIdentifier((Context) this.argument);
            case 18:
                ServiceWrapper serviceWrapper2 = (ServiceWrapper) this.argument;
                serviceWrapper2.service.init();
                ServiceClient client = serviceWrapper2.service.connection;
                // The connection is checked by requireConnected before the receiver string is
                // looked up.
                AnalyticsService.requireConnected(client);
                return client.lookup((String) this.receiver);
            case 19:
                AdMobHandler adMobHandler = AdSettings.handler;
                WebSettings webSettings = (WebSettings) this.receiver;
                // Points the web database at the app's database path and turns on database and DOM
                // storage; zoom works by gesture, with the on-screen controls hidden.
                webSettings.setDatabasePath(((Context) this.argument).getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath());
                webSettings.setDatabaseEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setDisplayZoomControls(false);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setSupportZoom(true);
                // Text zoom is pinned to 100 percent only when the flag is set.
                if (((Boolean) AdSettings2.INSTANCE.flags.get(AdFlagKeys.TEXT_ZOOM)).booleanValue()) {
                    webSettings.setTextZoom(100);
                }
                // Content-provider access is turned off, and this kind always returns TRUE.
                webSettings.setAllowContentAccess(false);
                return Boolean.TRUE;
            case 20:
                EventParams builder = (EventParams) this.receiver;
                String str4 = builder.appId;
                CharClass.validate(str4);
                AnalyticsService analyticsService = (AnalyticsService) this.argument;
                ConsentState consent = analyticsService.getConsent(str4);
                ConsentType storageType = ConsentType.ANALYTICS_STORAGE;
                // Returns null unless analytics-storage consent is granted both by the stored
                // consent for this app id and by the builder's own consent settings.
                if (!consent.isGranted(storageType) || !ConsentState.fromSettings(100, builder.consentSettings).isGranted(storageType)) {
                    analyticsService.getLogger().warnings.log("Analytics storage consent denied. Returning null app instance id");
                    return null;
                }
                return analyticsService.getOrCreateSession(builder).getId();
            default:
                SnapshotTask snapshotTask = (SnapshotTask) this.receiver;
                Snapshot snapshot = (Snapshot) this.argument;
                // Writes the snapshot to a temp file beside the target, flushes it and syncs it to
                // disk, then renames it over the target.
                File file = null;
                try {
                    String str5 = (String) ((FileOverrides) snapshotTask.pathProvider).get();
                    File file2 = new File(str5);
                    UnitConverter.ensureDir(file2);
                    file = File.createTempFile("snapshot", ".pb", file2.getParentFile());
                    try (FileOutputStream snapshotFile = new FileOutputStream(file)) {
                        snapshot.write(snapshotFile);
                        snapshotFile.flush();
                        snapshotFile.getFD().sync();
                    }
                    if (!file.renameTo(file2)) {
                        throw new IOException(new StringBuilder(String.valueOf(file).length() + 25 + file2.toString().length()).append(file).append(" could not be renamed to ").append(file2).toString());
                    }
                } catch (IOException | RuntimeException e3) {
                    // On an I/O or runtime failure, the temp file is deleted if it was created, a
                    // SecurityException from that delete is kept as suppressed, and only a warning
                    // is logged; the task still returns null.
                    try {
                        if (file != null) {
                            file.delete();
                        }
                    } catch (SecurityException e22) {
                        e3.addSuppressed(e22);
                    }
                    NamedLogger namedLogger = (NamedLogger) snapshotTask.logger;
                    Object[] objArr = new Object[1];
                    objArr[0] = (String) snapshotTask.label;
                    UnitConverter.log(Level.WARNING, namedLogger.getName(), e3, "Failed to update snapshot for %s flags may be stale.", objArr);
                }
                return null;
        }
    }
}
