/*
 * Runs one queued task chosen by a code, using two untyped slots, target and payload, that each
 * case casts to the pair of types it expects. TaskRunnableUncalled.run switches on its action
 * byte. Its cases cover camera pipeline teardown, GL frame-processor surface setup, resolving a
 * deferred provider, removing listeners from a registry, and waiting on a surface's termination
 * future. TaskRunnableUncalledCases.run(type) applies background results to activities. It fills
 * WMS layer and style spinners, places a geocoded point, or saves a computed direction entry. The
 * caller must fill target and payload with the types the chosen case casts, or the first cast
 * throws ClassCastException.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;
import com.google.common.util.concurrent.ListenableFuture;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import info.evdeza.utmgeomap.ArActivity;
import info.evdeza.utmgeomap.CameraActivity;
import info.evdeza.utmgeomap.CameraGeneralActivity;
import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.DTM3DViewActivity;
import info.evdeza.utmgeomap.R;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Moved out of TaskRunnable: the kinds that run library code (camera pipeline internals,
 * futures, registries) which no app code in the build creates. Kept as they were, out of the build.
 */
final class TaskRunnableUncalled {
    /**
     * Untyped slots read only by run(). Each case casts both to the pair its action expects, so a
     * pair that does not match the action fails at the first cast.
     */
    public Object target, payload;
    /**
     * Selects the case in run(). Any value without its own case reaches default, which treats
     * target as a SizedState and payload as a String.
     */
    public byte action;

    /**
     * Stops the pipeline in target and then completes the StopCallback in payload. The state
     * teardown is guarded by the stopped flag, so it runs once per PipelineState. The thread and
     * executor shutdown and the callback are not guarded and run on every call.
     */
    private final void stopPipeline() {
        final CameraPipeline pipeline = (CameraPipeline) this.target;
        final StopCallback stopCallback = (StopCallback) this.payload;
        PipelineState state = pipeline.state;
        AtomicBoolean atomicBoolean = (AtomicBoolean) state.stopped;
        // getAndSet(true) returns the old value, so only the first caller sees false and tears the
        // state down. A repeated stop skips straight to the thread shutdown.
        if (!atomicBoolean.getAndSet(true)) {
            PresenceSource presenceSource = (PresenceSource) state.presenceSource;
            // active is cleared before the lock is taken. current, ready and entries are then
            // reset together under the source's lock, so readers synchronising on that lock see
            // all three reset at once.
            presenceSource.active = false;
            synchronized (presenceSource.lock) {
                presenceSource.current = null;
                presenceSource.ready = false;
                presenceSource.entries.clear();
            }
            CameraIdFlow cameraIdFlow = (CameraIdFlow) state.cameraIdFlow;
            Log.i("PipePresenceSrc", "Stopping camera ID flow collection.");
            AtomicBoolean atomicBoolean2 = (AtomicBoolean) cameraIdFlow.collecting;

            // compareAndSet succeeds only while collection is running. The job is therefore
            // cancelled at most once, and a flow that never started collecting is left untouched.
            if (atomicBoolean2.compareAndSet(true, false)) {
                JobHandle jobHandle = (CancellableJobImpl) cameraIdFlow.collectJob;
                if (jobHandle != null) {
                    jobHandle.cancel(null);
                }
                // The handle is dropped only on the path that just cancelled it.
                cameraIdFlow.collectJob = null;
            }
            // The isInitialized guard means getValue is reached only for a camera id value that
            // already exists.
            if (((LazyValue2) state.cameraIdValue).isInitialized()) {
                CameraIdValue cameraIdValue = (CameraIdValue) ((LazyValue2) state.cameraIdValue).getValue();
                synchronized (cameraIdValue.lock) {
                    // A value already released throws IllegalStateException instead of being
                    // released again. The released flag is set under the same lock directly after
                    // release().
                    if (cameraIdValue.released) {
                        throw new IllegalStateException("Check failed.");
                    }
                    ReleaseProvider releaseProvider = (ReleaseProvider) cameraIdValue.holder.provider;
                    Releasable releasable = (Releasable) releaseProvider.get();
                    releasable.release();
                    cameraIdValue.released = true;
                }
            }
        }
        // Only a pipeline with its own thread shuts its executor down. A ShutdownExecutor's
        // service is shut down under its lock, and only if it is not already shut down; then the
        // thread is quit.
        if (pipeline.thread != null) {
            Executor executor = pipeline.executor;
            if (executor instanceof ShutdownExecutor) {
                ShutdownExecutor shutdownExecutor = (ShutdownExecutor) executor;
                Object lock = shutdownExecutor.lock;
                synchronized (lock) {
                    if (!shutdownExecutor.service.isShutdown()) {
                        shutdownExecutor.service.shutdown();
                    }
                }
            }
            pipeline.thread.quit();
        }
        // This runs whether or not this call did the teardown, so a second stop still completes
        // its own callback.
        stopCallback.complete(null);
    }

    /**
     * Adds the payload provider to the target LazySetSupplier. Before the set is resolved, the
     * provider itself is queued in sources. After that, its value is fetched at once and added to
     * resolved. Holding the supplier's monitor keeps the check and the add together for any code
     * synchronising on the same object.
     */
    private final void addToQueue() {
        LazySetSupplier result = (LazySetSupplier) this.target;
        Provider2 provider = (Provider2) this.payload;

        synchronized (result) {
            if (result.resolved == null) {
                result.sources.add((Object) provider);
            } else {
                result.resolved.add(provider.get());
            }
        }
    }

    /**
     * Each case reads target and payload through its own casts; none of them reads the fields of
     * another case.
     */
    public final void run() {
        switch (this.action) {
            case 28: {
                FrameProcessor processor = (FrameProcessor) this.target;
                InputSurfaceRequest request = (InputSurfaceRequest) this.payload;
                processor.inputSurfaceCount++;
                GlRenderer renderer = processor.renderer;
                // Both checks run before the external texture id is read. The renderer must be
                // initialized, and this must run on the renderer's GL thread.
                GlChecks.checkInitialized(renderer.initialized, true);
                GlChecks.checkThread(renderer.glThread);
                int textureId = renderer.externalTextureId;
                // The SurfaceTexture wraps the renderer's external texture. Its buffers take the
                // request's resolution, so a 1920x1080 request yields 1920x1080 frames.
                SurfaceTexture texture = new SurfaceTexture(textureId);
                Size resolution = request.resolution;
                texture.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight());
                Surface surface = new Surface(texture);
                GlThreadExecutor executor = processor.executor;
                // The info listener and the release callback both run on the processor's executor.
                // The release callback is handed both the texture and the surface built here.
                request.setInfoListener(executor, new InfoChangeListener(processor, request, (byte) 2));
                request.provideSurface(surface, executor, new SurfaceReleaseCallback(processor, request, texture, surface));
                // Frame-available events go to the processor on its handler, so each new frame
                // from the provided surface notifies it.
                texture.setOnFrameAvailableListener(processor, processor.handler);
                break;
            }
            case 27: {
                FrameProcessor processor = (FrameProcessor) this.target;
                PendingCapture capture = (PendingCapture) this.payload;
                // Only queues the capture; nothing is rendered in this case.
                processor.pendingCaptures.add(capture);
                break;
            }
            case 26: {
                FrameProcessor processor = (FrameProcessor) this.target;
                ProcessorOutput output = (ProcessorOutput) this.payload;
                // The output surface comes with a close listener on the processor's executor. It
                // is registered with the renderer and then mapped from its output, so the output
                // can find its surface later.
                Surface surface = output.obtainSurface(processor.executor, new OutputCloseListener(processor, output, (byte) 1));
                processor.renderer.registerOutputSurface(surface);
                processor.outputSurfaces.put(output, surface);
                break;
            }
            case 23: {
                ThreadConfig burstQueue = (ThreadConfig) this.target;
                Runnable runnable = (Runnable) this.payload;
                // Priority and StrictMode policy are applied to the running thread before the
                // wrapped runnable starts, so the runnable runs under both. A null policy leaves
                // the thread's current policy in place.
                android.os.Process.setThreadPriority(burstQueue.priority);
                StrictMode.ThreadPolicy policy = burstQueue.policy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }

                runnable.run();
                break;
            }
            case 22: {
                ValueStore store = (ValueStore) this.target;
                String key = (String) this.payload;
                // Stores false under the key carried in payload.
                store.put(key, false);
                break;
            }
            case 20: {
                addToQueue();
                break;
            }
            case 19: {
                final Deferred result = (Deferred) this.target;
                final Provider2 provider = (Provider2) this.payload;
                // UNSET means no provider has been given yet. A second provide goes to
                // throwIllegalState instead of replacing the first. The callback is taken and
                // cleared, and the state is set, together under the Deferred's monitor.
                if (result.state == Deferred.UNSET) {
                    final DeferredCallback callback;
                    synchronized (result) {
                        callback = result.callback;
                        result.callback = null;
                        result.state = provider;
                    }
                    // The callback is invoked after leaving the monitor and receives the provider
                    // itself, not its value.
                    callback.complete(provider);
                } else {
                    Logger2.throwIllegalState("provide() can be called only once.");
                }
                break;
            }

            case 18: {
                ResultDispatcher result = (ResultDispatcher) this.target;
                ResultPayload payload = (ResultPayload) this.payload;
                result.dispatch(payload);
                break;
            }
            case 14: {
                ((ListenerHost) this.target).register((Listener3) this.payload);
                break;
            }
            case 13: {
                this.stopPipeline();
                break;
            }
            case 12: {
                ((Consumer2) this.target).accept((ConfigData) this.payload);
                break;
            }
            case 11: {
                SessionGroup sessionGroup = (SessionGroup) this.target;
                CameraInternal internal = (CameraInternal) this.payload;
                synchronized (sessionGroup.lock) {
                    // When the last camera leaves the group, the shared session is closed, and
                    // session and state are cleared. An empty group then holds no session.
                    sessionGroup.cameras.remove((Object) internal);
                    if (sessionGroup.cameras.isEmpty()) {
                        sessionGroup.session.close(null);
                        sessionGroup.session = null;
                        sessionGroup.state = null;
                    }
                }
                break;
            }
            case 10: {
                CameraContext context = (CameraContext) this.target;
                UseCaseEvent event = (UseCaseEvent) this.payload;

                // Forwards the use-case event to the holder the context returns.
                context.getHolder().dispatch(event);
                break;
            }
            case 9: {
                CameraInternal internal = (CameraInternal) this.target;
                CameraConfig config = (CameraConfig) this.payload;

                // Adds the config to the session of the camera's repository.
                internal.getRepository().getSession().add(config);
                break;
            }

            case 8: {
                ListenerHolder listenerHolder = (ListenerHolder) this.target;
                Set keys = (Set) this.payload;
                ListenerRegistry registry = listenerHolder.registry;

                // Must run on the main thread; the check happens before the registry lock is
                // taken.
                ThreadChecks.assertMainThread();

                synchronized (registry.lock) {
                    // For each key in payload, every registered entry whose key id equals that
                    // key's id is removed, not just one. For example, registered ids a, a, b with
                    // payload {a} leave only b.
                    Iterator keyIterator = keys.iterator();
                    while (keyIterator.hasNext()) {
                        ListenerKey removedKey = (ListenerKey) keyIterator.next();
                        Collection candidates = ((HashMap) registry.listeners).keySet();

                        // Collect matching keys first so the map is not modified while iterating
                        List toRemove = new ArrayList();
                        Iterator candidateIterator = candidates.iterator();
                        Object key;
                        while (candidateIterator.hasNext()) {
                            key = candidateIterator.next();
                            ListenerKey listenerKey = (ListenerKey) key;
                            if (listenerKey.id.equals(removedKey.id)) {
                                toRemove.add(key);
                            }
                        }
                        Iterator removeIterator = toRemove.iterator();
                        while (removeIterator.hasNext()) {
                            key = removeIterator.next();
                            ListenerKey listenerKey2 = (ListenerKey) key;
                            ((HashMap) registry.listeners).remove(listenerKey2);
                        }

                    }

                }

                break;
            }
            case 5: {
                SessionCallbackWrapper wrapper = (SessionCallbackWrapper) this.target;
                CameraCaptureSession session = (CameraCaptureSession) this.payload;

                // Reports the capture sequence as aborted to the wrapped callback, using sequence
                // id -1.
                wrapper.callback.onCaptureSequenceAborted(session, -1);
                break;
            }
            case 1: {
                ScopeGuard cFutureResult = (ScopeGuard) this.target;
                Runnable callback = (Runnable) this.payload;
                // release() sits in finally, so the guard is released even when the callback
                // throws. The exception still propagates.
                try {
                    callback.run();
                } finally {
                    cFutureResult.release();
                }
                break;
            }
            case 0: {
                final GeocodeResult result = (GeocodeResult) this.target;
                final OnEventListener event = (OnEventListener) this.payload;
                // Hands the result straight to the listener.
                event.onEvent(result);
                break;
            }

            default: {
                SizedState sizedState = (SizedState) this.target;
                String surfacePreSynce = (String) this.payload;
                try {
                    // get() blocks until the future finishes. On success, the live surface count
                    // is decremented and logged with the terminated count. On any exception, the
                    // payload string is logged as the stack trace, and an IllegalArgumentException
                    // is thrown. It is built under the state's lock and carries the closed flag
                    // and use count.
                    sizedState.future.get();
                    int i = SizedState.activeSurfaces.decrementAndGet();
                    sizedState.logState("Surface terminated", i, SizedState.terminatedSurfaces.get());
                } catch (Exception e) {
                    AtomicFlags.logError("DeferrableSurface", "Unexpected surface termination for " + sizedState + "\nStack Trace:\n" + surfacePreSynce);
                    synchronized (sizedState.lock) {
                        String message = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", new Object[]{sizedState, sizedState.closed, sizedState.useCount});
                        throw new IllegalArgumentException(message, e);
                    }
                }
            }

        }
    }
}

/**
 * Cases of TaskRunnable that no caller posts (the WMS capabilities results of ContourActivity and
 * CompassMap, CompassMap's geocoded search result and its saved direction), kept here as they were;
 * not in the build.
 */
final class TaskRunnableUncalledCases {
    /**
     * Same slot meaning as in TaskRunnableUncalled; run(type) casts them per case.
     */
    public Object target, payload;

    /**
     * type selects the case; any type other than 21, 17, 16 and 15 does nothing.
     */
    public final void run(int type) {
        switch (type) {
            case 21: {
                final ContourActivity activity = (ContourActivity) this.target;
                final GeocodeResult result = (GeocodeResult) this.payload;
                SessionHolder icon = ContourActivity.markerIcon;
                // The loading dialog is dismissed first. The result's layers and styles then
                // replace the activity's lists, and its default-style flag is stored globally in
                // AppSettings3.
                activity.dismissLoading();
                activity.wmsLayers = (ArrayList) result.layers;
                activity.wmsStyles = (ArrayList) result.styles;
                AppSettings3.defaultStyle = result.defaultStyle;
                activity.dialogView.findViewById(R.id.spinner_WMSLayers).setVisibility(View.VISIBLE);
                activity.dialogView.findViewById(R.id.spinner_WMSCRS).setVisibility(View.VISIBLE);
                activity.dialogView.findViewById(R.id.textWMSAlert).setVisibility(View.VISIBLE);
                activity.dialogView.findViewById(R.id.textLayers).setVisibility(View.VISIBLE);
                activity.dialogView.findViewById(R.id.textCRS).setVisibility(View.VISIBLE);
                activity.dialogView.findViewById(R.id.textTransparency).setVisibility(View.VISIBLE);
                activity.dialogView.findViewById(R.id.simpleSeekBarWMS_Dialog).setVisibility(View.VISIBLE);
                activity.dialogView.findViewById(R.id.textWMSStyle).setVisibility(View.VISIBLE);
                activity.dialogView.findViewById(R.id.spinner_WMSStyle).setVisibility(View.VISIBLE);
                // The layer spinner is given a copy with "Show Multiple Layer" appended, so
                // wmsLayers keeps only the layers from the result. The extra choice is always the
                // last position.
                ArrayList list = new ArrayList(activity.wmsLayers);
                list.add("Show Multiple Layer");
                activity.layerAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, list);
                activity.layerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.layerSpinner = (Spinner) activity.dialogView.findViewById(R.id.spinner_WMSLayers);
                activity.layerSpinner.setAdapter(activity.layerAdapter);
                activity.layerSpinner.setOnItemSelectedListener(new WmsLayerSelectListener(activity, (byte) 1));

                // Unlike the layers, "No Style" is appended to wmsStyles itself, and the adapter
                // wraps that same list.
                activity.wmsStyles.add("No Style");
                activity.styleAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.wmsStyles);
                activity.styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.styleSpinner = (Spinner) activity.dialogView.findViewById(R.id.spinner_WMSStyle);
                activity.styleSpinner.setAdapter(activity.styleAdapter);
                // With the default-style flag set, the entry named "default" is selected;
                // otherwise "No Style", the last entry.
                if (AppSettings3.defaultStyle) {
                    int i = activity.styleAdapter.getPosition("default");
                    activity.styleSpinner.setSelection(i);
                } else {
                    int i = activity.styleAdapter.getPosition("No Style");
                    activity.styleSpinner.setSelection(i);
                }

                // Marks the WMS controls as filled in.
                activity.wmsShowing = true;
                return;
            }


            case 17: {
                final CompassMap activity = (CompassMap) this.target;
                final double[] result = (double[]) this.payload;
                boolean b = CompassMap.applyDeclination;

                // -9999.0 in both slots marks a failed geocode and shows a toast. Otherwise,
                // positionKey "target" moves the target marker and redraws the bearing line, and
                // any other key moves the map. A result with either coordinate exactly 0.0 changes
                // nothing in both branches; for example, (0.0, 12.5) is ignored.
                if (result[0] == -9999.0 && result[1] == -9999.0) {
                    Lists.showToast(activity, R.string.geocoding_failed, activity, 0);
                } else if (activity.positionKey.equals("target")) {

                    if (result[0] != 0.0 && result[1] != 0.0) {
                        activity.targetLat = result[0];
                        activity.targetLng = result[1];
                        activity.setTargetMarker(activity.targetLat, activity.targetLng);
                        activity.updateBearingLine(activity.posLat, activity.posLng, activity.targetLat, activity.targetLng);
                    }

                } else if (result[0] != 0.0 && result[1] != 0.0) {

                    activity.moveToLocation(result[0], result[1]);

                }

                // Reached on every path, including failure and ignored zero results, so the
                // loading dialog always closes.
                activity.dismissLoadingDialog();
                break;
            }
            case 16: {
                final CompassMap activity = (CompassMap) this.target;
                final GeocodeResult result = (GeocodeResult) this.payload;
                boolean b = CompassMap.applyDeclination;
                activity.dismissLoadingDialog();
                // Same steps as type 21, but the lists go to contourPoints and routeList, and
                // layer selection uses LayerSelectListener kind 0.
                activity.contourPoints = (ArrayList) result.layers;
                activity.routeList = (ArrayList) result.styles;
                AppSettings3.defaultStyle = result.defaultStyle;
                activity.dialogView.findViewById(R.id.spinner_WMSLayers).setVisibility(View.VISIBLE);
                activity.dialogView.findViewById(R.id.spinner_WMSCRS).setVisibility(View.VISIBLE);
                activity.dialogView.findViewById(R.id.textWMSAlert).setVisibility(View.VISIBLE);
                activity.dialogView.findViewById(R.id.textLayers).setVisibility(View.VISIBLE);
                activity.dialogView.findViewById(R.id.textCRS).setVisibility(View.VISIBLE);
                activity.dialogView.findViewById(R.id.textTransparency).setVisibility(View.VISIBLE);
                activity.dialogView.findViewById(R.id.simpleSeekBarWMS_Dialog).setVisibility(View.VISIBLE);
                activity.dialogView.findViewById(R.id.textWMSStyle).setVisibility(View.VISIBLE);
                activity.dialogView.findViewById(R.id.spinner_WMSStyle).setVisibility(View.VISIBLE);
                final ArrayList list = new ArrayList(activity.contourPoints);
                list.add("Show Multiple Layer");
                activity.layerAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, list);
                activity.layerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.layerSpinner = (Spinner) activity.dialogView.findViewById(R.id.spinner_WMSLayers);
                activity.layerSpinner.setAdapter(activity.layerAdapter);
                activity.layerSpinner.setOnItemSelectedListener(new LayerSelectListener(activity, (byte) 0));
                activity.routeList.add("No Style");
                activity.formatAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.routeList);
                activity.formatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.formatSpinner = (Spinner) activity.dialogView.findViewById(R.id.spinner_WMSStyle);
                activity.formatSpinner.setAdapter(activity.formatAdapter);
                if (AppSettings3.defaultStyle) {
                    int i = activity.formatAdapter.getPosition("default");
                    activity.formatSpinner.setSelection(i);
                } else {
                    int i = activity.formatAdapter.getPosition("No Style");
                    activity.formatSpinner.setSelection(i);
                }
                // Marks the WMS capabilities as retrieved for this activity.
                activity.isWmsRetrieved = true;
                return;
            }
            case 15: {
                final CompassMap activity = (CompassMap) this.target;
                final NodeIndex index = (NodeIndex) this.payload;
                boolean b = CompassMap.applyDeclination;

                activity.dismissLoadingDialog();

                String name = (String) index.name;
                // Only a non-null name is saved. Its entry is inserted with index.value formatted
                // as a distance, the map is reloaded, and "done" is set in directionDemoPrefs. A
                // null name only closes the loading dialog.
                if (name != null) {

                    activity.dbHelper.insertEntry(name, activity.formatDistance(index.value));
                    activity.reloadMap();
                    activity.directionDemoPrefs.edit().putBoolean("done", true).apply();
                }
                break;
            }
        }
    }
}
