/*
 * Each method here is one callback body of a tagged holder: an integer `kind` picks the branch to
 * run, and `target` holds the object the branch casts and acts on. The same method name can do
 * unrelated work for different `kind` values, so each constructor must set a `kind` that matches
 * how its `target` will be cast. The branches cover several areas: ad request assembly and error
 * or result reporting, a binder call, camera stream formats, map geometry and markers, audio
 * seeking, colour picking and broadcasting location updates. Several branches read boolean flags
 * from `AdSettings2.instance.flags` to decide whether optional steps run.
 */
package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import info.evdeza.utmgeomap.LocationUpdatesService;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.TargetCompassMap;
import info.evdeza.utmgeomap.measureActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Members of TaggedHolder that nothing in the app calls (library code merged in by R8) and that do not
// compile; moved here from TaggedHolder.java and kept out of the build.
abstract class TaggedHolderUncalled {

    @Override
    public final DataSourceCallback createCallback(DataSourceRequest dataSourceRequest) {
        // Wraps this holder in a new adapter each call, so the request argument plays no part in
        // the result.
        return new CallbackAdapter(this);
    }

    @Override
    public final void onFinished(FinishEvent status) {
        // Holds `container.event`'s monitor while it clears the fields and calls `notifyAll`, so
        // threads waiting on that monitor wake only after both fields are already null.
        DependencyContainer container = (DependencyContainer) target;
        synchronized (container.event) {
            container.errorCode = null;
            if (((ConnectionManager) container.rewardType) != null) {
                container.rewardType = null;
            }
            container.event.notifyAll();
        }
    }

    /**
     * For kind 6, the colour is split into ARGB parts stored on the activity. For example,
     * 0x80FF0000 gives alpha 128, red 255, green 0 and blue 0. Any other kind sets only the stroke
     * colour. Both paths repaint the swatch view.
     */
    @Override
    public final void applyColor(int i) {
        switch (kind) {
            case 6:
                ColorPickClickListener listener = (ColorPickClickListener) target;
                measureActivity mapActivity = listener.activity;
                mapActivity.alphaValue = Color.alpha(i);
                mapActivity.redValue = Color.red(i);
                mapActivity.greenValue = Color.green(i);
                mapActivity.blueValue = Color.blue(i);
                listener.colorView.setBackgroundColor(i);
                mapActivity.selectorColor = i;
                return;
            default:
                ColorPickClickListener clickListener = (ColorPickClickListener) target;
                clickListener.activity.strokeColor = i;
                clickListener.colorView.setBackgroundColor(i);
                return;
        }
    }

    @Override
    public final ListenableFuture buildResponse() {
        Bundle bundle;
        // Builds the adapter list for a request from one of three sources, then starts a task that
        // combines it with the extras and the consent string. JSON configs on the request win.
        // Without them, a flag chooses between a plain registry read and a merged one.
        AdRequestHandler handler = (AdRequestHandler) target;
        AdFlagKey lowercaseKey = AdFlagKeys.LOWERCASE_AD_UNIT_ID;
        AdSettings2 settings = AdSettings2.instance;
        boolean lowercase = (Boolean) settings.flags.get(lowercaseKey);
        String str = handler.requestInfo.adUnitId;
        // Uses `Locale.ROOT` so lowercasing the ad unit id does not change with the device locale.
        if (lowercase) {
            str = str.toLowerCase(Locale.ROOT);
        }
        AdFlagKey extrasKey = AdFlagKeys.COPY_REQUEST_EXTRAS;
        if ((Boolean) settings.flags.get(extrasKey)) {
            SyncBundleHolder syncBundleHolder = handler.extrasHolder;
            // Copies the shared extras while holding the holder's lock, so the copy cannot catch
            // the bundle halfway through a change.
            synchronized (syncBundleHolder) {
                bundle = new Bundle(syncBundleHolder.extras);
            }
        } else {
            bundle = new Bundle();
        }
        AdFlagKey consentKey = AdFlagKeys.CHECK_CONSENT_STATE;
        // The consent string stays empty when the consent flag is off. It is "EMPTY" when the
        // value is empty or has no expiry, and otherwise "VALID" or "INVALID" from `isValid`.
        String str2 = "";
        if ((Boolean) settings.flags.get(consentKey)) {
            ConsentState consentState = AppContext.instance.state.getSettings().getConsentState();
            if (!TextUtils.isEmpty(consentState.value) && consentState.expiry != null) {
                str2 = consentState.isValid() ? "VALID" : "INVALID";
            } else {
                str2 = "EMPTY";
            }
        }
        ArrayList arrayList = new ArrayList();
        JSONArray jSONArray = handler.requestInfo.adapterConfigs;
        if (jSONArray != null) {
            HashMap hashMap = new HashMap();
            // The adapter name is the first entry of `rtb_adapters`, and entries without a name
            // are skipped. Every key of `data` is copied as a string. A later entry with the same
            // name replaces an earlier one in the map.
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    JSONArray optJSONArray = jSONObject.optJSONArray("rtb_adapters");
                    String str3 = "";
                    if (optJSONArray != null && optJSONArray.length() > 0) {
                        str3 = optJSONArray.getString(0);
                    }
                    if (!TextUtils.isEmpty(str3)) {
                        JSONObject optJSONObject = jSONObject.optJSONObject("data");
                        Bundle bundle2 = new Bundle();
                        if (optJSONObject != null) {
                            Iterator keys = optJSONObject.keys();
                            while (keys.hasNext()) {
                                String str4 = (String) keys.next();
                                bundle2.putString(str4, optJSONObject.optString(str4, ""));
                            }
                        }
                        hashMap.put(str3, new AdapterConfig(str3, true, true, false, bundle2));
                    }
                } catch (JSONException e) {
                    AppContext.instance.state.reportError("RecursiveRtbAdapterMap.parseAdapters", new JSONException("Malformed RTB adapter config."));
                    ChunkedLogger.verbose("Malformed RTB adapter config.", e);
                }
            }
            // In this branch the list is still empty, so the parsed adapters reach the handler
            // only through the map.
            handler.addConfigs(arrayList, hashMap);
        } else {
            AdFlagKey mergeKey = AdFlagKeys.MERGE_ADAPTER_CONFIGS;
            if (!(Boolean) settings.flags.get(mergeKey)) {
                AdapterRegistry adapterRegistry = handler.registry;
                String str5 = handler.slotName;
                Iterator it = adapterRegistry.getBundles(str5, str).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String str6 = (String) entry.getKey();
                    List<Bundle> list = (List) entry.getValue();
                    Bundle bundle3 = handler.requestInfo.request.networkExtras;
                    // Each registry entry becomes one list item. Its network extras are the
                    // request's sub-bundle keyed by the adapter name, or null when the request has
                    // no network extras.
                    arrayList.add(handler.createEntry(str6, list, bundle3 != null ? bundle3.getBundle(str6) : null, true, true));
                }
                AdapterConfigList currentConfigs;
                synchronized (adapterRegistry) {
                    // An empty consent value gives the empty config list instead of a copy of the
                    // registry's bundles.
                    if (TextUtils.isEmpty(AppContext.instance.state.getSettings().getConsentState().value)) {
                        currentConfigs = AdapterConfigList.EMPTY;
                    } else {
                        currentConfigs = AdapterConfigList.copyOf(adapterRegistry.bundles);
                    }
                }
                handler.addConfigs(arrayList, currentConfigs);
            } else {
                HashMap hashMap2;
                AdapterRegistry adapterRegistry2 = handler.registry;
                String str7 = handler.slotName;
                // Both registry reads and the merge happen under one lock, so the bundles and
                // configs come from the same state.
                synchronized (adapterRegistry2) {
                    AdapterConfigList bundles = adapterRegistry2.getBundles(str7, str);
                    AdapterConfigList configs = adapterRegistry2.getConfigs(str);
                    hashMap2 = new HashMap();
                    // Keeps only names present in both maps. Flags come from the config, and the
                    // bundle is the first in the list or empty. For example, bundles {A:[b1,b2],
                    // B:[]} with configs {A, C} gives A carrying b1, and B is dropped.
                    for (Object item : bundles.entrySet()) {
                        Map.Entry entry2 = (Map.Entry) item;
                        String key = (String) entry2.getKey();
                        if (configs.containsKey(key)) {
                            AdapterConfig adapterConfig = (AdapterConfig) configs.get(key);
                            List value = (List) entry2.getValue();
                            hashMap2.put(key, new AdapterConfig(key, adapterConfig.enabled, adapterConfig.bidding, adapterConfig.alwaysInclude, (value == null || value.isEmpty()) ? new Bundle() : (Bundle) value.get(0)));
                        }
                    }
                    // A second pass adds any config marked `alwaysInclude` that the first pass did
                    // not match, without replacing matched ones. In the example above, C is added
                    // here only if its flag is set.
                    Iterator iterator = configs.entrySet().unmodifiableIterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry3 = (Map.Entry) iterator.next();
                        String key2 = (String) entry3.getKey();
                        if (!hashMap2.containsKey(key2) && ((AdapterConfig) entry3.getValue()).alwaysInclude) {
                            hashMap2.put(key2, (AdapterConfig) entry3.getValue());
                        }
                    }
                }
                handler.addConfigs(arrayList, hashMap2);
            }
        }
        // The task gets an immutable snapshot of the list, while the callback gets the list itself
        // along with the extras and the consent string.
        AbstractImmutableList adapters = AbstractImmutableList.copyOf(arrayList);
        QueryPurchasesTask queryPurchasesTask = new QueryPurchasesTask(arrayList, bundle, str2);
        Executor2 executor2 = handler.executor;
        ContourTask task = new ContourTask(adapters, true, false);
        // The callback is attached before `start`, so it is in place whenever the task runs.
        task.pendingTask = new ResponseCallback(task, queryPurchasesTask, executor2);
        task.start();
        return task;
    }

    /**
     * Sends `target` in a one-way binder call (code 1, flag 1), so the reply parcel is null. The
     * written int 1 precedes the parcelable data.
     */
    @Override
    public final void accept(Object obj, Object obj2) {
        try {
            ResultCallback3 taskCompletionSource = (ResultCallback3) obj2;
            BipedalLocomotion proxy = (BipedalLocomotion) ((ServiceClient) obj).getService();
            ParcelableData data = (ParcelableData) target;
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(proxy.descriptor);
            int parcelVersion = ParcelCompat.VERSION;
            parcel.writeInt(1);
            data.writeToParcel(parcel, 0);
            try {
                proxy.remote.transact(1, parcel, null, 1);
            } finally {
                // The parcel is recycled in `finally`, so it is returned to the pool even if
                // `transact` throws.
                parcel.recycle();
            }
            // The result is set only after `transact` returns. Any throwable goes through
            // `rethrow` instead.
            taskCompletionSource.setResult(null);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * A null map, or a `NullPointerException` or `IllegalArgumentException` from the platform
     * call, returns null. Otherwise the ints are boxed one for one, and an empty array gives an
     * empty result.
     */
    public Integer[] getOutputFormats() {
        int[] a;
        try {
            StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) target;
            a = streamConfigurationMap != null ? streamConfigurationMap.getOutputFormats() : null;
        } catch (NullPointerException | IllegalArgumentException e) {
            AtomicFlags.warn("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e);
            a = null;
        }
        if (a == null) {
            return null;
        }
        Integer[] outs = new Integer[a.length];
        for (int i = 0; i < a.length; i++) {
            outs[i] = Integer.valueOf(a[i]);
        }
        return outs;
    }

    @Override
    public final void addPathToMap(Geometry yd) {
        // Only visible `ContourGrid` instances are recorded, and other geometry is ignored.
        if (!(yd instanceof ContourGrid)) {
            return;
        }
        ContourGrid grid = (ContourGrid) yd;
        if (grid.isHidden()) {
            return;
        }
        // The record kind is 4 for grids with elevation and 2 otherwise.
        byte b = grid.hasElevation() ? (byte) 4 : (byte) 2;
        GeometryRecord record = new GeometryRecord();
        record.extras = new ArrayList();
        record.geometry = grid;
        record.kind = b;
        GeoPoint[] points = grid.path.points;
        // A path of n points gives n−1 segments, each holding its own index. For example, 5 points
        // give segments 0 to 3. A single point gives no segments, and zero points gives a negative
        // array size, which throws `NegativeArraySizeException`.
        record.parts = new CoordinateSegment[points.length - 1];
        for (int i = 0; i < points.length - 1; i++) {
            CoordinateSegment segment = new CoordinateSegment(points[i], points[i + 1]);
            segment.grid = grid;
            segment.index = i;
            record.parts[i] = segment;
        }
        ((RequestManagerRetriever) target).requestManagers.put(grid, record);
    }

    @Override
    public final void stopPlayback() {
        ((PrimaryListener) ((PlaybackSession) target).primaryListenerProvider.get()).onStopped();
    }

    @Override
    public final long toSampleIndex(long j) {
        AudioSeekInfo seekInfo = (AudioSeekInfo) target;
        seekInfo.getClass();
        String str = LogTag.TAG;
        long je = seekInfo.sampleCount;
        // Scales j by `sampleRate` / 1,000,000 and clamps the result to [0, sampleCount−1]. For
        // example, j = 2,000,000 at rate 44100 gives 88200, which becomes 49999 if `sampleCount`
        // is 50000. A `sampleCount` of 0 clamps to 0. A very large j times the rate can overflow
        // `long` before the division.
        return Math.max(0L, Math.min((j * seekInfo.sampleRate) / 1_000_000, je + -1));
    }

    @Override
    public final void resetState() {
        PlaybackSession resetState = (PlaybackSession) target;
        LocationData t = (LocationData) resetState.locationDataProvider.get();
        // Location data is reset before the view state, and the view state is reset under the
        // registry's own lock.
        t.reset();
        ViewStateRegistry viewStateRegistry = (ViewStateRegistry) resetState.viewStateProvider.get();
        synchronized(viewStateRegistry) {
            viewStateRegistry.apply(ResultHolder.RESET);
        }
    }

    @Override
    public final void onResult(Object obj) {
        switch (kind) {
            case 16:
                Void unused = (Void) obj;
                // Kind 16 drops the finished future from the static pending set, as `handleError`
                // does on failure.
                FutureRegistry.pending.remove((ListenableFuture) target);
                return;
            case 18:
                AdEventReporter reporter = (AdEventReporter) target;
                Request request = reporter.request;
                FeedData remoteConnection = reporter.feed;
                ArrayList b = reporter.urlBuilder.buildUrls(request, remoteConnection, false, "", (String) obj, remoteConnection.trackingUrls, null, null);
                // The reporter sink gets 2 when the context is registered and 1 otherwise.
                reporter.sink.report(true == AppContext.instance.state.isRegistered(reporter.context) ? 2 : 1, b);
                return;
            default:
                Request completed = (Request) obj;
                AdFlagKey poolKey = AdFlagKeys.TRACK_POOL_SIZE;
                if ((Boolean) AdSettings2.instance.flags.get(poolKey)) {
                    PoolSizeTracker tracker = (PoolSizeTracker) target;
                    AdsConfig ads = (AdsConfig) completed.result.config;
                    PoolStats stats = tracker.stats;
                    int i = ads.poolSize;
                    // Pool size and timestamp are written under separate locks. A reader of one
                    // does not wait for the other, but the two updates are not atomic together.
                    synchronized (stats.sizeLock) {
                        stats.poolSize = i;
                    }
                    PoolStats stats2 = tracker.stats;
                    long j = ads.lastUpdated;
                    synchronized (stats2.timeLock) {
                        stats2.timestamp = j;
                    }
                }
                return;
        }
    }

    @Override
    public final AssetData openUri(Uri uri) {
        return new ContentUriSource((ContentResolver) target, uri, (byte) 1);
    }

    @Override
    public final boolean onMarkerClick(Marker step) {
        TINActivity dtmActivity = (TINActivity) target;
        MarkerIcon markerIcon = TINActivity.markerIcon;
        // Returning true consumes the click, so the map's default marker behaviour does not run.
        dtmActivity.showMessage("DTM Point");
        return true;
    }

    @Override
    public final void onLocationResult(Object obj) {
        LocationTaskHolder holder = (LocationTaskHolder) obj;
        LocationResult locationResult = (LocationResult) target;
        LocationUpdatesService service = holder.service;
        List<Location> a = locationResult.a;
        Location location = null;
        // The last location in the result is used. An empty result stores a null location and
        // still broadcasts it.
        if (a.size() != 0) {
            location = a.get(a.size() - 1);
        }
        int i = LocationUpdatesService.SERVICE_ID;
        service.lastLocation = location;
        Intent intent = new Intent("info.evdeza.utmgeomap.broadcast");
        intent.putExtra("info.evdeza.utmgeomap.location", service.lastLocation);
        // The broadcast goes through `LocalBroadcastManager`, so only receivers registered in this
        // app get it.
        LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public final void handleAction(Object obj) {
        switch (kind) {
            case 19:
                ShowCallback callback = (ShowCallback) obj;
                // Kind 19 turns a show failure into ad error code 12, with a fixed message when
                // the exception has none. Kinds 20 and 21 forward `target` to the listener
                // unchanged.
                ShowException error = (ShowException) target;
                String message = error.getMessage();
                if (message == null) {
                    message = "Internal show error.";
                }
                callback.onFailure(AdUtils.createAdError(12, message, null));
                return;
            case 20:
                ((AdEventListener) obj).onAdEvent((AdEventInfo) target);
                return;
            case 21:
                ((AdErrorListener) obj).onAdFailed((AdError) target);
                return;
            default:
                AdapterListener adapterListener = (AdapterListener) obj;
                ExecutorConfig adapterWrapper = (ExecutorConfig) target;
                AdapterHandle adapterHandle = (AdapterHandle) adapterWrapper.handle;
                adapterListener.onAdapterReady(adapterWrapper.payload);
                return;
        }
    }

    @Override
    public final void onViewCreated(View view) {
    }

    public final JSONObject getViewBounds(View view) {
        if (view == null) {
            return BoundsJson.create(0, 0, 0, 0);
        }
        // `target` is reused as the position buffer and needs at least two slots. Each call
        // overwrites it. A null view gives all-zero bounds.
        int[] location = (int[]) target;
        int width = view.getWidth();
        int height = view.getHeight();
        view.getLocationOnScreen(location);
        return BoundsJson.create(location[0], location[1], width, height);
    }

    public final void onPreconnectError(RemoteException exception) {
        ((DataSourceRequest) target).onPreconnectFailed();
        AdFlagKey key = AdFlagKeys.LOG_PRECONNECT_ERRORS;
        if (((Boolean) AdSettings2.instance.flags.get(key)).booleanValue()) {
            AppContext.instance.state.reportError("Preconnect Remote", exception);
        }
    }

    @Override
    public final void handleError(Throwable th) {
        // Kind 16 removes the future, kind 18 ignores the error, and other kinds try to recover a
        // pool size from the message.
        switch (kind) {
            case 16:
                FutureRegistry.pending.remove((ListenableFuture) target);
                return;
            case 18:
                return;
            default:
                AdFlagKey key = AdFlagKeys.TRACK_POOL_SIZE;
                if (((Boolean) AdSettings2.instance.flags.get(key)).booleanValue()) {
                    String message = th.getMessage();
                    // The whole message must match the pattern, and group 1 is parsed as the new
                    // size. A null message makes `matcher` throw `NullPointerException`.
                    Matcher matcher = PoolSizeTracker.POOL_SIZE_PATTERN.matcher(message);
                    if (matcher.matches()) {
                        String group = matcher.group(1);
                        PoolSizeTracker tracker = (PoolSizeTracker) target;
                        int result = Integer.parseInt(group);
                        PoolStats stats = tracker.stats;
                        synchronized (stats.sizeLock) {
                            stats.poolSize = result;
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final void dispatchEvent(PlayerEvent event) {
        PlayerHost host = (PlayerHost) target;
        VideoPlayer videoCapabilities = (VideoPlayer) event;
        // The player is stored and started while holding the host lock, the same lock `onComplete`
        // takes to clear it. A clear therefore cannot land between storing and starting.
        synchronized (host) {
            host.player = videoCapabilities;
            AdFlagKey ownerKey = AdFlagKeys.ASSIGN_PLAYER_OWNER;
            if ((Boolean) AdSettings2.instance.flags.get(ownerKey)) {
                videoCapabilities.playback.owner = host.owner;
            }
            host.player.start();
        }
    }

    @Override
    public final void onComplete() {
        switch (kind) {
            case 14:
                ((ReleasableLock) target).owner.release();
                return;
            case 24:
                // Kind 24 sends a preconnect report only when its flag is set. Kind 14 releases
                // the lock's owner.
                AdFlagKey reportKey = AdFlagKeys.REPORT_PRECONNECT_RESULT;
                if ((Boolean) AdSettings2.instance.flags.get(reportKey)) {
                    DataSourceRequest request = (DataSourceRequest) target;
                    ReportBuilder report = ((RequestEncoder) request.encoder).newReport();
                    report.put("action", "ptard");
                    report.put("ptard", "r");
                    report.send();
                }
                return;
            default:
                PlayerHost host = (PlayerHost) target;
                synchronized (host) {
                    host.player = null;
                }
                return;
        }
    }

    @Override
    public final void sendRequest(StateListShapeBuilder builder) {
        // A `RemoteException` from the send is logged and not rethrown.
        try {
            ((RemoteEventSink) target).send(builder.build());
        } catch (RemoteException e) {
            ChunkedLogger.error("", e);
        }
    }

    @Override
    public final Object create() {
        // Builds a new config store each call from the holder's application.
        return new ConfigStore((Application) ((ApplicationHolder) target).application);
    }

    /**
     * Kind 14 pairs with `onComplete`, which releases this lock's owner.
     */
    public TaggedHolder(ReleasableLock b) {
        kind = 14;
        Objects.requireNonNull(b);
        target = b;
    }

    /**
     * Kind 16 pairs with the branches that remove `target` from the static pending set. The
     * registry argument is only null-checked, not kept.
     */
    public TaggedHolder(FutureRegistry mp, ListenableFuture b) {
        kind = 16;
        target = b;
        Objects.requireNonNull(mp);
    }
}
