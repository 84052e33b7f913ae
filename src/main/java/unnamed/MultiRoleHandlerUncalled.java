/*
 * MultiRoleHandler pairs a kind byte with one target object chosen by its constructor. Most
 * methods cast target to the class their role needs, so a method works only on an instance built
 * for that role, such as intern on the cache built from a TaggedState (kind 18). The roles here
 * are interning strings in a weak-key cache, reading cached Crashlytics settings from a file,
 * fitting an action-mode bar or a CoordinatorLayout to window insets, resolving camera feature
 * groups by recursive search, querying video thumbnails, routing fragment results and applying
 * picked colours. checkUseCaseCombination is static and needs no instance.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.ListMeasure3DActivity;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

// Members of MultiRoleHandler that nothing in the app calls (library code merged in by R8, or app code of a
// screen that does not call it); moved here from MultiRoleHandler.java and kept out of the build.
class MultiRoleHandlerUncalled {
    /**
     * The only column queryThumbnail requests, the MediaStore column that holds the thumbnail's
     * file path.
     */
    public static final String[] DATA_PROJECTION = {"_data"};
    public MultiRoleHandler(byte kind) {
        this.kind = kind;
        // Kind 5 gets a SharedExecutor, 12 a ConcurrentHashMap with initial capacity 16, 16 a
        // WebMessageRouter, and 20 a ConfigHolder2 with factor 1.0 and a fresh MetadataHolder
        // index for collectMatches; every other kind gets an AtomicInteger at 0.
        switch (kind) {
            case 5:
                this.target = SharedExecutor.create();
                break;
            case 12:
                this.target = new ConcurrentHashMap(16);
                break;
            case 16:
                this.target = new WebMessageRouter((byte) 26);
                break;
            case 20:
                ConfigHolder2 settings = new ConfigHolder2();
                settings.factor = 1.0D;
                settings.index = new MetadataHolder();
                this.target = settings;
                break;
            default:
                this.target = new AtomicInteger(0);
                break;
        }
    }
    public MultiRoleHandler(CrashlyticsFiles obj) {
        this.kind = 4;
        // readCachedSettings reads this file; it lives directly under the given root directory.
        this.target = new File((File) obj.rootDir, "com.crashlytics.settings.json");
    }
    public MultiRoleHandler(TaggedState builder) {
        this.kind = 18;
        CacheDefault defaultEquivalence = CacheDefault.INSTANCE;
        KeyEquivalence equivalence = (KeyEquivalence) builder.secondary;
        // The key equivalence may be set only once; a builder that already has one fails with a
        // message naming the existing equivalence.
        if (equivalence != null) {
            Logger2.throwIllegalState(ContourParser.format("key equivalence was already set to %s", equivalence));
            throw null;
        }
        builder.secondary = defaultEquivalence;
        int sizeHint = WeakKeyCache.SIZE_HINT;
        ReferenceStrength strength = (CacheStrength) builder.primary;
        StrongReferenceStrength strong = ReferenceStrength.STRONG;
        WeakKeyCache cache;
        // A null strength counts as STRONG; STRONG and WEAK each build a WeakKeyCache with a
        // different second argument, and any other strength throws AssertionError.
        if ((strength != null ? strength : strong) == strong) {
            cache = new WeakKeyCache(builder, SessionsHelper.INSTANCE);
        } else {
            if ((strength == null ? strong : strength) != ReferenceStrength.WEAK) {
                throw new AssertionError();
            }
            cache = new WeakKeyCache(builder, Clock.INSTANCE);
        }
        // intern casts target to this cache, so it needs an instance from this constructor.
        this.target = cache;
    }
    public static UnsupportedCombinationError checkUseCaseCombination(CameraFeature feature,
            List useCases) {
        // Four separate scans of the use cases follow, each stopping at its first match; an empty
        // list leaves all four flags false, so every handled feature type then reports an error.
        boolean ia = false;
        if (useCases == null || !useCases.isEmpty()) {
            Iterator iterator = useCases.iterator();
            while (iterator.hasNext()) {
                if ((UseCaseBase) iterator.next() instanceof ImageAnalysisUseCase) {
                    ia = true;
                    break;
                }
            }
        }
        boolean zsu = false;
        if (useCases == null || !useCases.isEmpty()) {
            for (UseCaseBase u : (List<UseCaseBase>) useCases) {
                if (u instanceof ZeroShutterUseCase || AppUtils.isVideoUseCase(u)) {
                    zsu = true;
                    break;
                }
            }
        }
        boolean csu = false;
        if (useCases == null || !useCases.isEmpty()) {
            for (UseCaseBase u : (List<UseCaseBase>) useCases) {
                if (u instanceof ZeroShutterUseCase || AppUtils.isVideoUseCase(u)
                        || u instanceof androidx.camera.core.ImageAnalysis) {
                    csu = true;
                    break;
                }
            }
        }
        boolean zsnu = false;
        if (useCases == null || !useCases.isEmpty()) {
            Iterator iterator = useCases.iterator();
            while (iterator.hasNext()) {
                if (AppUtils.isVideoUseCase((UseCaseBase) iterator.next())) {
                    zsnu = true;
                    break;
                }
            }
        }
        // The ordinal of the feature type picks which flag satisfies it; a satisfied type clears
        // the message and null is returned, otherwise the message lists the acceptable use case
        // types, e.g. ordinal 4 with only a preview use case gives an error naming VIDEO_CAPTURE.
        int ordinal = feature.getType().ordinal();
        UseCaseType previewUseCaseType = UseCaseType.PREVIEW;
        UseCaseType videoCaptureUseCaseType = UseCaseType.VIDEO_CAPTURE;
        String requiredUseCaseTypes;
        switch (ordinal) {
            case 0: {
                requiredUseCaseTypes = previewUseCaseType + " or " + videoCaptureUseCaseType;
                if (zsu) {
                    requiredUseCaseTypes = null;
                }
                break;
            }
            case 1: {
                requiredUseCaseTypes = previewUseCaseType + " or " + videoCaptureUseCaseType
                        + " or " + UseCaseType.IMAGE_ANALYSIS;
                if (csu) {
                    requiredUseCaseTypes = null;
                }
                break;
            }
            case 2: {
                ExtensionBinder extensionsFeature = (ExtensionBinder) feature;
                throw null;
            }
            case 3: {
                // Ordinal 3 is satisfied when the list holds an ImageAnalysisUseCase; its message
                // names IMAGE_CAPTURE.
                requiredUseCaseTypes = UseCaseType.IMAGE_CAPTURE.toString();
                if (ia) {
                    requiredUseCaseTypes = null;
                }
                break;
            }
            case 4: {
                requiredUseCaseTypes = videoCaptureUseCaseType.toString();
                if (zsnu) {
                    requiredUseCaseTypes = null;
                }
                break;
            }
            default: {
                MarginInsetsApplier.unexpectedCase();
                return null;
            }
        }
        if (requiredUseCaseTypes != null) {
            return new UnsupportedCombinationError(requiredUseCaseTypes, feature);
        }
        return null;
    }
    @Override
    public final ViewAdapter newAdapterFor(DataSourceRequest request) {
        // Needs a kind 16 instance, whose target is a WebMessageRouter.
        return new MessageRouterAdapter((WebMessageRouter) this.target);
    }
    @Override
    public final void applyBackgroundColor(int color) {
        // Kind 23 keeps the colour in the static pointColor; the other kinds store it on the
        // preview and paint the colour view.
        switch (this.kind) {
            case 23: {
                AppSettings3.pointColor = color;
                ((MapColorClickListener) this.target).button.setBackgroundColor(color);
                return;
            }
            default: {
                OverlayColorButtonListener holder = (OverlayColorButtonListener) this.target;
                holder.preview.pickedColor = color;
                holder.colorView.setBackgroundColor(color);
                return;
            }
        }
    }
    public final FeatureResolution resolveFeatureGroup(FeatureGroupRequest originalRequest,
            ArrayList prioritizedExtensionFeatures, int index, List selectedExtensionFeatures) {
        // The base case comes once every prioritized feature has been included or left out: the
        // chosen ones are joined with the request's own features in a LinkedHashSet, which keeps
        // their order.
        if (index >= prioritizedExtensionFeatures.size()) {
            LinkedHashSet tmpResolvedFeatures = FeatureSetOps.union(
                    (Set) originalRequest.features, selectedExtensionFeatures);
            AtomicFlags.logDebug("DefaultFeatureGroupResolver",
                    "getFeatureListResolvedByPriority: features = " + tmpResolvedFeatures
                            + ", useCases = " + (List) originalRequest.useCases);
            ArrayList featureTypes = new ArrayList<>(
                    CollectionSizes.collectionSizeOrDefault(tmpResolvedFeatures, 10));
            Iterator iterator = tmpResolvedFeatures.iterator();
            while (iterator.hasNext()) {
                featureTypes.add(((CameraFeature) iterator.next()).getType());
            }
            // At most one feature of each type may be selected.
            for (Object typeObj : CollectionUtils.toList(CollectionUtils.toLinkedSet(featureTypes))) {
                FeatureType type = (FeatureType) typeObj;
                ArrayList sameTypeFeatures = new ArrayList<>();
                for (Object featureObj : tmpResolvedFeatures) {
                    if (((CameraFeature) featureObj).getType() == type) {
                        sameTypeFeatures.add(featureObj);
                    }
                }
                // More than one feature of a single type rejects the whole set, e.g. two features
                // whose getType() returns the same FeatureType.
                if (sameTypeFeatures.size() > 1) {
                    return FeatureUnresolved.INSTANCE;
                }
            }
            CameraContext cameraInfoInternal = (CameraContext) this.target;
            MultiRoleHandler2 featureGroup = new MultiRoleHandler2(tmpResolvedFeatures, (byte) 1);
            // Every feature must report support for the camera context before the group as a whole
            // is validated; the first unsupported one ends this attempt.
            for (Object featureObj : tmpResolvedFeatures) {
                CameraFeature cameraFeature = (CameraFeature) featureObj;
                if (!cameraFeature.isSupportedBy(cameraInfoInternal, originalRequest)) {
                    AtomicFlags.logDebug("CameraInfoInternal", cameraFeature + " is not supported.");
                    return FeatureUnresolved.INSTANCE;
                }
            }
            // Validation failures, thrown as IllegalArgumentException or ResolveException, are
            // logged at debug level when loggable and become FeatureUnresolved instead of
            // propagating.
            try {
                CameraFeatureResolver.validate(cameraInfoInternal, originalRequest, featureGroup);
            } catch (IllegalArgumentException | ResolveException e) {
                if (AtomicFlags.isLoggable(3, "CameraInfoInternal")) {
                    Log.d("CameraInfoInternal",
                            "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e);
                }
                return FeatureUnresolved.INSTANCE;
            }
            return new FeatureResolved(new MultiRoleHandler2(tmpResolvedFeatures, (byte) 1));
        }
        // The recursive step first tries including the feature at index and retries without it
        // only if that branch resolves nothing, so higher-priority features win; with [A,B] the
        // sets tried are {A,B}, {A}, {B} and then neither, up to 2^n sets for n features.
        List newExtensionFeatures = CollectionUtils.plus(
                selectedExtensionFeatures, prioritizedExtensionFeatures.get(index));
        FeatureResolution result = resolveFeatureGroup(originalRequest,
                prioritizedExtensionFeatures, index + 1, newExtensionFeatures);
        return result instanceof FeatureResolved ? result
                : resolveFeatureGroup(originalRequest, prioritizedExtensionFeatures,
                        index + 1, selectedExtensionFeatures);
    }
    @Override
    public final Cursor queryThumbnail(Uri uri) {
        // The video id is the URI's last path segment, e.g. "42" for a URI ending in /42; the
        // caller owns the returned Cursor, which ContentResolver.query may return as null.
        String[] selectionArgs = {uri.getLastPathSegment()};
        return ((ContentResolver) this.target).query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                DATA_PROJECTION, "kind = 1 AND video_id = ?", selectionArgs, null);
    }
    public final Object intern(String key) {
        // Returns the instance already cached for an equal key, so equal strings share one object;
        // an entry whose key has been cleared counts as absent.
        WeakKeyCache cache = (WeakKeyCache) this.target;
        // If putIfAbsent finds a value, another thread inserted the key between the lookup and the
        // put, so the loop looks it up again; when the put succeeds, the argument itself becomes
        // the shared copy.
        do {
            CacheEntry entry;
            if (key == null) {
                entry = null;
            } else {
                int hash = cache.hash(key);
                entry = cache.segmentFor(hash).getEntry(hash, key);
            }
            if (entry != null) {
                Object existing = entry.getKey();
                if (existing != null) {
                    return existing;
                }
            }
        } while ((PresentMarker) cache.putIfAbsent(key, PresentMarker.VALUE) != null);
        return key;
    }
    @Override
    public final Object emitSuspend(Transform2 flowCollector, ContinuationRef continuation) {
        // The inner emit's result is passed through, so the caller suspends only when it did.
        return ((SuspendSource) this.target).emitSuspend(new SuspendCallback(flowCollector, (byte) 1), continuation);
    }
    public final void release(ListenerEntry entry) {
        // Retained entries are left in place; other entries are removed while holding the lock of
        // the entries list itself.
        if (!entry.retained) {
            FrameProcessor metricsManager = (FrameProcessor) this.target;
            synchronized ((ArrayList) metricsManager.entries) {
                ((ArrayList) metricsManager.entries).remove(entry);
            }
        }
    }
    public final ArrayList collectMatches(CurveState envelope) {
        // Needs the kind 20 target; the kind 22 visitor carries the envelope as primary and the
        // result list as secondary, and the index query fills that list through it.
        SearchEnvelope searchBounds = new SearchEnvelope(envelope.start, envelope.end);
        TaggedState visitor = new TaggedState((byte) 22, false);
        ArrayList matches = new ArrayList<>();
        visitor.secondary = matches;
        visitor.primary = envelope;
        ((ConfigHolder2) this.target).index.query(searchBounds, visitor);
        return matches;
    }
    @Override
    public final void onActivityResultDelivered(Object result) {
        ActivityResultData activityResult = (ActivityResultData) result;
        FragmentHost fragmentManager = (FragmentHost) this.target;
        // Same first-in, first-out matching as the IntentSender path in MultiHandler, but over the
        // pendingResults queue; an empty queue or an unknown fragment only logs.
        PendingResult pending = (PendingResult) fragmentManager.pendingResults.pollFirst();
        if (pending == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        String who = pending.who;
        int requestCode = pending.requestCode;
        ErrorSource f = fragmentManager.fragmentStore.findByWho(who);
        if (f == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
            return;
        }
        f.onActivityResult(requestCode, activityResult.resultCode, activityResult.data);
    }
    public final JSONObject readCachedSettings() {
        // 3 and 2 are Log.DEBUG and Log.VERBOSE.
        boolean loggable = Log.isLoggable("FirebaseCrashlytics", 3);
        FileInputStream stream = null;
        if (loggable) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
        }
        try {
            File settingsFile = (File) this.target;
            // A missing file returns null without opening anything; read errors and JSON parse
            // errors are logged and also give null.
            if (!settingsFile.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
                }
                return null;
            }
            stream = new FileInputStream(settingsFile);
            return new JSONObject(AtomicFlags.readStream(stream));
        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
            return null;
        } finally {
            // Runs on every path, including the early return while stream is still null.
            AtomicFlags.closeQuietly(stream, "Error while closing settings cache file.");
        }
    }
    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
        InsetsCompat result = insets;
        switch (this.kind) {
            case 2: {
                // Keeps the incoming top inset so a change can be detected after the action mode
                // view has been handled.
                int originalTop = insets.getTop();
                AppCompatDelegateCore delegate = (AppCompatDelegateCore) this.target;
                int newTop = insets.getTop();
                View modeView = delegate.actionModeView;
                if (modeView != null && modeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) delegate.actionModeView.getLayoutParams();
                    boolean needsLayout = false;
                    // Margins are recomputed only while the action mode view is shown; otherwise
                    // its layout params stay as they are.
                    if (delegate.actionModeView.isShown()) {
                        // The two rects are allocated once and reused on later dispatches.
                        if (delegate.tempInsetsRect == null) {
                            delegate.tempInsetsRect = new Rect();
                            delegate.tempLocalRect = new Rect();
                        }
                        Rect insetsRect = delegate.tempInsetsRect;
                        Rect localRect = delegate.tempLocalRect;
                        insetsRect.set(insets.getLeft(), insets.getTop(), insets.getRight(), insets.getBottom());
                        InsetValues systemBars = insets.impl.getInsets(2);
                        ViewGroup subDecor = delegate.subDecor;
                        // Local insets come from the platform call on API 29 and later, and
                        // otherwise from View.computeFitSystemWindows found by reflection.
                        if (Build.VERSION.SDK_INT >= 29) {
                            boolean unusedFlag = FitSystemWindowsHelper.initialized;
                            Api29Insets.computeSystemWindowInsets(insetsRect, localRect, subDecor);
                        } else {
                            // Look up View.computeFitSystemWindows once by reflection.
                            if (!FitSystemWindowsHelper.initialized) {
                                // The flag is set before the lookup, so a missing method is
                                // searched for only once; computeMethod then stays null and the
                                // call below is skipped.
                                FitSystemWindowsHelper.initialized = true;
                                try {
                                    Class[] parameterTypes = {Rect.class, Rect.class};
                                    if (!(FitSystemWindowsHelper.computeMethod = View.class
                                            .getDeclaredMethod("computeFitSystemWindows", parameterTypes))
                                            .isAccessible()) {
                                        FitSystemWindowsHelper.computeMethod.setAccessible(true);
                                    }
                                } catch (NoSuchMethodException e) {
                                    Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
                                }
                            }
                            Method computeMethod = FitSystemWindowsHelper.computeMethod;
                            if (computeMethod != null) {
                                try {
                                    computeMethod.invoke(subDecor, insetsRect, localRect);
                                } catch (Exception e) {
                                    Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                                }
                            }
                        }
                        // Each margin is the part of the system bar inset that the decor view did
                        // not absorb, never negative; e.g. a system bar left of 48 with local left
                        // 0 gives a left margin of 48, while local left 60 gives 0.
                        InsetValues margins = InsetValues.of(Math.max(0, systemBars.left - localRect.left),
                                Math.max(0, systemBars.top - localRect.top),
                                Math.max(0, systemBars.right - localRect.right),
                                Math.max(0, systemBars.bottom - localRect.bottom));
                        int rightMargin = margins.right;
                        int leftMargin = margins.left;
                        if (layoutParams.leftMargin != leftMargin || layoutParams.rightMargin != rightMargin) {
                            layoutParams.leftMargin = leftMargin;
                            layoutParams.rightMargin = rightMargin;
                            needsLayout = true;
                        }
                        ActionBarContextView contextView = delegate.actionModeView;
                        // Passes the inset rect with the margins taken off; with a left inset of
                        // 48 and a left margin of 48 the value is 0.
                        contextView.D0 = insetsRect.left - leftMargin;
                        contextView.E0 = insetsRect.top;
                        contextView.F0 = insetsRect.right - rightMargin;
                        contextView.k();
                        // Unless the action mode overlays content, a shown action mode view takes
                        // the top inset, so 0 is passed on as the top.
                        if (!delegate.overlayActionMode && insetsRect.top > 0) {
                            newTop = 0;
                        }
                    }
                    if (needsLayout) {
                        delegate.actionModeView.setLayoutParams(layoutParams);
                    }
                }
                // Insets are rebuilt only when the top changed, using the builder for the running
                // API level, with left, right and bottom copied unchanged.
                if (originalTop != newTop) {
                    int left = insets.getLeft();
                    int right = insets.getRight();
                    int bottom = insets.getBottom();
                    int sdk = Build.VERSION.SDK_INT;
                    InsetsBuilderImpl builder;
                    if (sdk >= 36) {
                        builder = new InsetsBuilderApi36(insets);
                    } else if (sdk >= 35) {
                        builder = new InsetsBuilderApi35(insets);
                    } else if (sdk >= 34) {
                        builder = new InsetsBuilderApi34(insets);
                    } else if (sdk >= 31) {
                        builder = new InsetsBuilderApi31(insets);
                    } else if (sdk >= 30) {
                        builder = new InsetsBuilderApi30(insets);
                    } else if (sdk >= 29) {
                        builder = new InsetsBuilderApi29(insets);
                    } else {
                        builder = new InsetsBuilderBase(insets);
                    }
                    builder.setSystemWindowInsets(InsetValues.of(left, newTop, right, bottom));
                    result = builder.build();
                }
                WeakHashMap unusedViewMap = ViewCompatHelper.viewMap;
                WindowInsets platformInsets = result.toWindowInsets();
                if (platformInsets != null) {
                    // The view receives the platform insets, and its result is converted back only
                    // if it differs, so otherwise the same object is returned.
                    WindowInsets applied = view.onApplyWindowInsets(platformInsets);
                    if (!applied.equals(platformInsets)) {
                        result = InsetsCompat.fromWindowInsets(applied, view);
                    }
                }
                return result;
            }
            default: {
                InsetsImpl impl = insets.impl;
                CoordinatorLayout layout = (CoordinatorLayout) this.target;
                // Acts only on insets that differ from the stored ones: it stores them, records
                // whether there is a top inset, and lets the layout skip drawing when there is
                // neither a top inset nor a background.
                if (!Objects.equals(layout.R, insets)) {
                    layout.R = insets;
                    boolean hasTopInset = insets.getTop() > 0;
                    layout.b0 = hasTopInset;
                    layout.setWillNotDraw(!hasTopInset && layout.getBackground() == null);
                    if (!impl.isConsumed()) {
                        int childCount = layout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = layout.getChildAt(i);
                            WeakHashMap unusedViewMap = ViewCompatHelper.viewMap;
                            if (child.getFitsSystemWindows()
                                    && ((CoordinatorChildParams) child.getLayoutParams()).behavior != null
                                    && impl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    // A new layout is requested after each change; the incoming insets are
                    // returned untouched.
                    layout.requestLayout();
                }
                return insets;
            }
        }
    }
    @Override
    public final void applyTypeface(Typeface typeface) {
        StyledTextHolder holder = (StyledTextHolder) this.target;
        // refresh(false) runs only when updateTypeface accepted the typeface.
        if (holder.updateTypeface(typeface)) {
            holder.refresh(false);
        }
    }
    @Override
    public final SharedExecutor createDefaultState() {
        throw null;
    }

    // forwardLowercaseQuery: the default kind (ListMeasure3DActivity), no caller passes it.
    public final void forwardLowercaseQuery(String query) {
        switch (kind) {
            default: {
                // Lowercases with the default locale, so "Peak" becomes "peak"; under a Turkish
                // locale "I" becomes the dotless "ı".
                String local = query.toLowerCase(Locale.getDefault());
                ListMeasure3DActivity activity = (ListMeasure3DActivity) target;
                int unusedMode = ListMeasure3DActivity.DEFAULT_MODE;
                activity.searchRecords(local);
                return;
            }
        }
    }

    // searchAndZoom: the default kind (ListMeasure3DActivity), no caller passes it.
    public final void searchAndZoom(String query) {
        switch (kind) {
            default: {
                // Lowercases and searches exactly as forwardLowercaseQuery does; nothing in this
                // code moves the map.
                String local = query.toLowerCase(Locale.getDefault());
                ListMeasure3DActivity activity = (ListMeasure3DActivity) target;
                int unusedMode = ListMeasure3DActivity.DEFAULT_MODE;
                activity.searchRecords(local);
                return;
            }
        }
    }
}
