/*
 * Gathers handler members that share a byte kind and an Object target: the constructors set kind
 * and fill target, and each method casts target to the type it expects, so a method only works on
 * a handler built with the matching target. Kind 17 fills camera capture options that
 * buildImageCapture later turns into a use case. Other members add line features to a segment
 * graph, open popup menu panels, shift coordinates, relay touches, look up a point name on a map
 * info-window click, start crash report sending, and fetch strings through a timed asynchronous
 * call that maps failures to fixed result strings.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.util.Log;
import android.util.Rational;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.ListRecycleMeasureActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// Members of ActionHandler2 that nothing in the app calls (library code merged in by R8, or app code of a
// screen that does not call it); moved here from ActionHandler2.java and kept out of the build.
class ActionHandler2Uncalled {
    public static final ConfigValues DEFAULT_CONFIG = new ConfigValues(0, 0, 0, false, false);
    public static ActionHandler2 instance;
    public static ActionHandler2 secondaryInstance;
    /**
     * Creates the shared handler on first use through the constructor that sets only kind 0 and
     * leaves target unset; the method is synchronized, so concurrent first calls still produce a
     * single instance.
     */
    public static synchronized ActionHandler2 getInstance() {
        ActionHandler2 current = instance;
        if (current == null) {
            current = new ActionHandler2((byte) 0, false);
            instance = current;
        }
        return current;
    }
    @Override
    public final SharedExecutor getConfig() {
        // Only meaningful on a handler whose target holds capture options, as the kind 17
        // constructors set up.
        return (SharedExecutor) target;
    }
    @Override
    public final UseCaseSettings createCaptureConfig() {
        // Builds a new builder from the target options on each call rather than caching one.
        return new ImageCaptureBuilder(ConfigFactory.fromOptions((SharedExecutor) target));
    }
    public static final Object LOCK = new Object();
    public static final ByteOptions DEFAULT_OPTIONS;
    static {
        DEFAULT_OPTIONS = new ByteOptions((byte) 8);
    }
    public ActionHandler2(byte kind) {
        this.kind = kind;
        // Kinds 5, 11 and 17 get dedicated targets; every other kind gets a composite of the base
        // defaults and DEFAULT_OPTIONS.
        switch (kind) {
            case 5:
                target = EmptyHolder.INSTANCE;
                return;
            case 11:
                // The async handler is bound to the main looper, so work posted through it runs on
                // the main thread.
                target = AsyncHandlers.create(Looper.getMainLooper());
                return;
            case 17: {
                SharedExecutor options = SharedExecutor.create();
                target = options;
                // The options are stored as target before they are configured, and configuring
                // mutates them in place.
                configureImageCapture(options);
                return;
            }
            default: {
                int featureLevel = FeatureLevels.CURRENT;
                OptionSet[] optionSets = {BaseOptions.DEFAULT, DEFAULT_OPTIONS};
                target = new CompositeOptions(optionSets);
                return;
            }
        }
    }
    @Override
    public final TypedHolder2 wrapWithResources(TypedHolder2 holder, ResolveRequest request) {
        // The cast happens before the null check, so a null holder still needs a Resources target
        // to return null.
        Resources resources = (Resources) this.target;
        if (holder == null) {
            return null;
        }
        return new BitmapResourceFactory(resources, holder);
    }
    public ActionHandler2(byte kind, boolean unused) {
        // The boolean is ignored and target keeps its default value; getInstance relies on this
        // form.
        this.kind = kind;
    }
    public ActionHandler2(SharedExecutor target) {
        kind = 17;
        this.target = target;
        // Same setup as the kind 17 branch of the byte constructor, but with caller-supplied
        // options.
        configureImageCapture(target);
    }
    // Marks the options as an image capture use case and fills in its target class and name.
    private void configureImageCapture(SharedExecutor cfg) {
        Class<?> targetClass = (Class<?>) cfg.get(CameraTargetKeys.TARGET_CLASS, null);
        // A preset target class is only accepted if it is ImageAnalysisUseCase; if reportError
        // returns, throw null still ends the call with a NullPointerException.
        if (targetClass != null && !targetClass.equals(ImageAnalysisUseCase.class)) {
            ProviderFactory.reportError(
                    "Invalid target class configuration for ",
                    this,
                    ": ",
                    targetClass);
            throw null;
        }
        cfg.put(UseCaseSettings.OPTION_CAPTURE_MODE, UseCaseKind.IMAGE_CAPTURE);
        cfg.put(CameraTargetKeys.TARGET_CLASS, ImageAnalysisUseCase.class);
        // A caller-set target name is kept; otherwise the canonical class name plus a dash and a
        // random UUID gives each configured option set a distinct name.
        if (cfg.get(CameraTargetKeys.TARGET_NAME, null) == null) {
            String targetName = ImageAnalysisUseCase.class.getCanonicalName() + "-" +
                    UUID.randomUUID();
            cfg.put(CameraTargetKeys.TARGET_NAME, targetName);
        }
    }
    public final ImageAnalysisUseCase buildImageCapture() {
        SharedExecutor cfg = (SharedExecutor) this.target;
        Integer bufferOverride = (Integer) cfg.get(ImageCaptureBuilder.BUFFER_COUNT_KEY, null);
        // An explicit buffer count wins; otherwise the capture mode picks the values: mode 2 gives
        // 32, mode 3 gives 32 with max captures 256, mode 1 gives 4101 with the torch on, and a
        // missing or other mode gives 256.
        if (bufferOverride != null) {
            cfg.put(CaptureOptions.OPTION_BUFFER_COUNT, bufferOverride);
        } else {
            ImageCaptureDefaults defaults = ImageAnalysisUseCase.DEFAULTS;
            Integer mode = (Integer) cfg.get(ImageCaptureBuilder.CAPTURE_MODE_KEY, null);
            if (Objects.equals(mode, 2)) {
                cfg.put(CaptureOptions.OPTION_BUFFER_COUNT, 32);
            } else if (Objects.equals(mode, 3)) {
                cfg.put(CaptureOptions.OPTION_BUFFER_COUNT, 32);
                cfg.put(CaptureOptions.OPTION_MAX_CAPTURES, 256);
            } else if (Objects.equals(mode, 1)) {
                cfg.put(CaptureOptions.OPTION_BUFFER_COUNT, 4101);
                cfg.put(CaptureOptions.OPTION_TORCH, TorchMode.ON);
            } else {
                cfg.put(CaptureOptions.OPTION_BUFFER_COUNT, 256);
            }
        }
        // The builder is created after the buffer keys are written, so it sees the values chosen
        // above.
        ImageCaptureBuilder builder = new ImageCaptureBuilder(ConfigFactory.fromOptions(cfg));
        ResolutionDefaults.applyDefaults(builder);
        ImageAnalysisUseCase useCase = new ImageAnalysisUseCase(builder);
        // When a target resolution is set, its width and height become the use case's target
        // ratio.
        Size targetRes = (Size) cfg.get(ResolutionDefaults.TARGET_RESOLUTION_KEY, null);
        if (targetRes != null) {
            useCase.targetRatio = new Rational(targetRes.getWidth(), targetRes.getHeight());
        }
        Executor ioExecutor = (Executor) cfg.get(ExecutorOptions.IO_EXECUTOR_KEY,
                ExecutorDefaults.defaultIoExecutor());
        // The default executor is used only when the key is absent, so this check fails only if a
        // null was stored explicitly.
        Objects.requireNonNull(ioExecutor, "The IO executor can't be null");
        // Flash mode is validated only when set: values 0 to 3 pass, anything else or null is
        // rejected, and mode 3 also needs a screen flash entry; either failure returns null if the
        // reporting call returns.
        if (cfg.map.containsKey(ImageCaptureBuilder.FLASH_MODE_KEY)) {
            Integer flashMode = (Integer) cfg.require(ImageCaptureBuilder.FLASH_MODE_KEY);
            if (flashMode == null
                    || flashMode != 0 && flashMode != 1 && flashMode != 3 && flashMode != 2) {
                ArgumentChecks.reject(flashMode, "The flash mode is not allowed to set: ");
                return null;
            }
            if (flashMode == 3 && cfg.get(ImageCaptureBuilder.SCREEN_FLASH_KEY, null) == null) {
                Log2.throwIllegalArgument("A ScreenFlash instance is required for FLASH_MODE_SCREEN but "
                        + "was not found. If value from "
                        + "PreviewView.getScreenFlash() is set to "
                        + "ImageCapture.setScreenFlash(), ensure "
                        + "PreviewView.setScreenFlashWindow() is invoked first.");
                return null;
            }
        }
        return useCase;
    }
    public final CornerSize adjust(CornerSize size) {
        // Relative sizes pass through unchanged; any other size is wrapped with the target's inset
        // negated, so an inset of 4 becomes an adjustment of -4.
        if (size instanceof RelativeCornerSize) {
            return size;
        }
        return new AdjustedCornerSize(-((ShapeInsets) target).getInset(), size);
    }
    @Override
    public final void addRouteSegment(FeatureList feature) {
        // Only line features are added; any other feature type is ignored.
        if (!(feature instanceof LineFeature)) {
            return;
        }

        ArrayRowKey owner = (ArrayRowKey) target;
        LineFeature inputLine = (LineFeature) feature;
        ShapeFactory factory = inputLine.factory;
        SegmentIndex index = (SegmentIndex) owner.segmentIndex;
        // The segment index is created lazily on the owner and keeps the factory of the first line
        // that reaches it.
        if (index == null) {
            index = new SegmentIndex((byte) 1);
            index.factory = factory;
            owner.segmentIndex = index;
        }

        MapViewHelper nodeHelper = (MapViewHelper) index.nodeHelper;
        // Closed lines and lines with fewer than two vertices add nothing to the graph.
        if (inputLine.isClosed()) {
            return;
        }

        CoordsMeta[] vertices = Launcher.toGeoPoints(inputLine.ring.points);
        if (vertices.length < 2) {
            return;
        }

        CoordsMeta firstVertex = vertices[0];
        CoordsMeta lastVertex = vertices[vertices.length - 1];

        TreeMap nodeMap = (TreeMap) nodeHelper.nodeMap;
        // Nodes are keyed by vertex in the tree map, so lines that share an endpoint join at the
        // same node instead of creating a duplicate.
        GridNode startNode = (GridNode) nodeMap.get(firstVertex);
        if (startNode == null) {
            startNode = new GridNode(firstVertex);
            nodeMap.put(startNode.point, startNode);
        }

        nodeMap = (TreeMap) nodeHelper.nodeMap;
        GridNode endNode = (GridNode) nodeMap.get(lastVertex);
        if (endNode == null) {
            endNode = new GridNode(lastVertex);
            nodeMap.put(endNode.point, endNode);
        }

        // Each line yields two directed segments whose direction point is the vertex next to their
        // start, so for vertices A, B, C the forward segment runs A to C toward B and the backward
        // one C to A toward B.
        SegmentBase forward = new DirectedSegment(startNode, endNode, vertices[1], true);
        SegmentBase backward = new DirectedSegment(endNode, startNode, vertices[vertices.length - 2], false);

        SegmentPair pair = new SegmentPair();
        pair.source = inputLine;
        pair.segments = new SegmentBase[]{forward, backward};

        // Both segments point to the shared pair and to each other, so either one can reach its
        // twin and its source line.
        forward.group = pair;
        backward.group = pair;

        forward.reverse = backward;
        backward.reverse = forward;

        RingValidator startValidator = startNode.validator;
        startValidator.segments.add(forward);
        // Each segment is registered at its start node and that node's dirty flag is cleared.
        startValidator.dirty = false;

        RingValidator endValidator = endNode.validator;
        endValidator.segments.add(backward);
        endValidator.dirty = false;

        ((HashSet) index.activeSegments).add(pair);

        // Both directed segments go into the endpoint set, while the active set holds the pair
        // once.
        SegmentBase firstSegment = pair.segments[0];
        HashSet endpointSet = (HashSet) index.endpointSet;
        endpointSet.add(firstSegment);
        endpointSet.add(pair.segments[1]);
    }
    @Override
    public final boolean onMenuExpanded(PanelMenu menu) {
        PopupMenuDialog delegate = (PopupMenuDialog) target;
        // The window callback is told only about the root menu, only while the delegate's menu is
        // open, and only when callbacks are not suppressed; the method reports true in every case.
        if (menu == menu.getRootMenu() && delegate.menuOpen) {
            Window.Callback callback = delegate.window.getCallback();
            if (callback != null && !delegate.suppressCallback) {
                callback.onMenuOpened(108, menu);
            }
        }

        return true;
    }
    @Override
    public final boolean isDone() {
        return false;
    }
    @Override
    public final void setMenuPanelOpen(PanelMenu menu, boolean isPopup) {
        PopupMenuDialog delegate = (PopupMenuDialog) target;
        PanelMenu rootMenu = menu.getRootMenu();
        // A submenu is handled through its root menu, because panels are matched by their root
        // menu.
        boolean isSubMenu = rootMenu != menu;
        if (isSubMenu) {
            menu = rootMenu;
        }

        MenuPanel[] panels = delegate.panels;
        // A null panel array counts as empty, so the linear search finds nothing and no panel is
        // opened.
        int count = panels != null ? panels.length : 0;
        int position = 0;
        MenuPanel panel;

        while (true) {
            if (position >= count) {
                panel = null;
                break;
            }

            panel = panels[position];
            if (panel != null && panel.menu == menu) {
                break;
            }

            position++;
        }

        if (panel != null) {
            // For a submenu the panel's menu is replaced with the root and the panel is forced
            // open; otherwise isPopup is passed through.
            if (isSubMenu) {
                delegate.replacePanelMenu(panel.featureId, panel, rootMenu);
                delegate.setPanelOpen(panel, true);
            } else {
                delegate.setPanelOpen(panel, isPopup);
            }
        }
    }
    @Override
    public final boolean isEnabled() {
        return true;
    }
    public final void forwardTouchEvent(MotionEvent motionEvent) {
        TouchEventRelay relay = ((TracedValueCache) target).gestureHandler;
        TouchConsumer consumer = (TouchConsumer) relay.consumerRef.get();
        // When the consumer reference is empty, the touch is dropped and only a log entry at level
        // 54 is written.
        if (consumer == null) {
            relay.logger.logLevel(54);
        } else {
            consumer.onTouch(motionEvent);
        }
    }
    @Override
    public final void filter(CoordinateArray sequence, int index) {
        // Adds the target offset to ordinates 0 and 1 at the given index, so (10.0, 20.0) with an
        // offset of 1.5 and -0.5 becomes (11.5, 19.5).
        double latitude = sequence.getOrdinate(index, 0);
        CoordsMeta offset = (CoordsMeta) target;
        double shiftedLatitude = latitude + offset.latitude;
        double shiftedLongitude = sequence.getOrdinate(index, 1) + offset.longitude;
        sequence.setOrdinate(shiftedLatitude, index, 0);
        sequence.setOrdinate(shiftedLongitude, index, 1);
    }
    @Override
    public final void onClusterItemInfoWindowClick(MarkerData markerData) {
        // The marker title is used as the point id for the database lookup.
        String pointId = markerData.title;
        ElevationProfileActivity activity = (ElevationProfileActivity) target;
        Cursor res = activity.pointDatabase.queryCoordinateById(pointId);
        String pointName = null;
        // The loop keeps column 12 of the last row, and the name stays null when no row matches;
        // the cursor is closed before the menu opens.
        if (res.getCount() != 0)
            while (res.moveToNext()) {
                pointName = res.getString(12);
            }
        res.close();
        activity.showItemMenu(pointId, pointName);
    }
    @Override
    public final ReportTask submitCrashReports(Object settingsObject) {
        SettingsPayload settings = (SettingsPayload) settingsObject;
        CrashContext crashContext = (CrashContext) target;

        // Missing settings and out-of-memory crashes both return an already completed task, so
        // nothing is sent at crash time.
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
            return NamespaceHandler.completedTask(null);
        }

        Throwable thrown = crashContext.throwable;
        CrashReporter reporter = crashContext.reporter;
        if (thrown instanceof OutOfMemoryError) {
            Log.i("FirebaseCrashlytics", "OOMs will be sent on restart", null);
            return NamespaceHandler.completedTask(null);
        }

        ReportConfig config = CrashReporter.DEFAULT_SETTINGS;
        // The returned task completes once both the pending task and the report send have
        // finished.
        return NamespaceHandler.whenAll(Arrays.asList(new ReportTask[]{
                reporter.getPendingTask(),
                reporter.reportSender.sendReports(null, (SettingsSource) reporter.settingsHolder.value)}));
    }
    @Override
    public final PendingResult apply(Object obj) {
        // Applies the target's mapping and wraps its result as a pending future.
        return EnumUtil.toFuture(((Mapper) target).applyMapping(obj));
    }
    public final String resolveKey(Context context, String key, View view) {
        TracedValueCache config = (TracedValueCache) target;

        CallTracker scheduler = config.scheduler;
        TraceLogger logger = config.logger;
        TraceSpan traceCheck = logger.createTrace(5);

        String result;
        try {
            traceCheck.start();
            LazyHolder lazyHolder = config.holder;
            FunctionCallAdapter adapter;
            // The adapter is read under the holder's lock; if it is null, the NullPointerException
            // from throw null reaches the Throwable branch, marks the trace failed and is
            // rethrown.
            synchronized (lazyHolder) {
                adapter = lazyHolder.adapter;
                if (adapter == null) {
                    throw null;
                }
            }

            ResolveKeyTask task = new ResolveKeyTask(config, context, key, view, (byte) 8);
            // Waits at most timeoutMs; a timeout gives "17", an execution failure gives "3" with
            // its cause traced, and an interrupt gives an empty string after the thread's
            // interrupt flag is restored.
            result = (String) AsyncCalls.submit(adapter, task, ImmediateExecutor.INSTANCE)
                    .get(config.timeoutMs, TimeUnit.MILLISECONDS);
            return result;
        } catch (TimeoutException e) {
            logger.logLevel(58);
            result = "17";
            return result;
        } catch (ExecutionException e) {
            Throwable t = e.getCause();
            traceCheck.fail(t != null ? t : e);
            result = "3";
            return result;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            traceCheck.fail(e);
            result = "";
            return result;
        } catch (Throwable e) {
            traceCheck.fail(e);
            throw e;
        } finally {
            // Runs on every exit path, including rethrown errors, so the trace always ends and
            // pending scheduled calls are always cancelled.
            traceCheck.end();
            scheduler.cancelAll();
        }
    }
    public final String getSessionId(Context context) {
        TracedValueCache config = (TracedValueCache) target;

        CallTracker scheduler = config.scheduler;
        TraceLogger logger = config.logger;
        long timestamp = config.lastUpdated;
        boolean hasTimestamp = config.valid;

        // A recent cached value allows a shorter wait and a fallback on timeout.
        boolean isCurrentTimestamp = false;
        // For example, a value updated 1000 ms ago with a ttlMs of 5000 counts as current; a
        // handler with valid unset never does.
        if (hasTimestamp && System.currentTimeMillis() - timestamp <= config.ttlMs) {
            isCurrentTimestamp = true;
        }

        TraceSpan traceCheck = logger.createTrace(3);

        String result;

        try {
            traceCheck.start();
            LazyHolder lazyHolder = config.holder;
            FunctionCallAdapter adapter;
            synchronized (lazyHolder) {
                adapter = lazyHolder.adapter;
                if (adapter == null) {
                    throw null;
                }
            }

            SupplyAsync supplyAsync = new SupplyAsync(config, context, (byte) 15);
            // A current cached value switches the wait to retryTimeoutMs; otherwise timeoutMs
            // applies as in resolveKey.
            long timeout = isCurrentTimestamp ? config.retryTimeoutMs : config.timeoutMs;
            result = (String) AsyncCalls.submit(adapter, supplyAsync, ImmediateExecutor.INSTANCE)
                    .get(timeout, TimeUnit.MILLISECONDS);
            return result;
        } catch (TimeoutException e) {
            // With a current cached value a timeout returns the cached source's value for that
            // timestamp instead of logging and returning "17".
            if (isCurrentTimestamp) {
                result = ((CachedSource) config.cachedSource.get()).resolve(timestamp);
                return result;
            }

            logger.logLevel(56);
            result = "17";
            return result;
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            traceCheck.fail(cause != null ? cause : e);
            result = "3";
            return result;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            traceCheck.fail(e);
            result = "";
            return result;
        } catch (Throwable e) {
            traceCheck.fail(e);
            throw e;
        } finally {
            traceCheck.end();
            scheduler.cancelAll();
        }
    }
    public ActionHandler2(CrashContext crashContext, String s) {
        kind = 10;
        // The string argument is not used.
        target = crashContext;
    }
    public ActionHandler2(Context applicationContext, AdTimestamps planetData, PackageInfoProvider context) {
        kind = 1;
        // Only the context and the second argument are null-checked; the package info provider is
        // passed on unchecked.
        Objects.requireNonNull(applicationContext);
        Objects.requireNonNull(planetData);
        ProviderWrapper implementation = new ProviderWrapper(applicationContext, planetData, context);
        // The target is whatever the wrapped provider's singleton returns, cast to the traced
        // cache type the traced methods expect.
        target = (TracedValueCache) ((SingletonProvider) implementation.providerHolder).get();
    }
    public ActionHandler2(TextView textView) {
        kind = 13;
        target = new TextBinding(textView);
    }

    // Kinds of the colour callback that no caller passes (21 to 23 and the default).
    public final void onColorSelected(int color) {
        // The static setting is written before the button is painted, and the button takes its
        // color back from that field.
        switch (kind) {
            // Kind 21 records the picked color in accentColor, kinds 22 and 23 in lastColor, and
            // the default in tinLineColor.
            case 21:
                AppSettings3.accentColor = color;
                ((ColorPickerClickListener) target).button.setBackgroundColor(AppSettings3.accentColor);
                break;
            case 22:
                AppSettings3.lastColor = color;
                ((LineColorClickListener) target).button.setBackgroundColor(AppSettings3.lastColor);
                break;
            case 23:
                AppSettings3.lastColor = color;
                ((FillColorClickListener) target).button.setBackgroundColor(AppSettings3.lastColor);
                break;
            default:
                AppSettings3.tinLineColor = color;
                ((ColorButtonListener) target).button.setBackgroundColor(AppSettings3.tinLineColor);
                break;
        }
    }
}
