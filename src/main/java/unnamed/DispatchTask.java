/*
 * Runnable that performs one of many unrelated deferred jobs, chosen by kind: ad preload
 * callbacks, view tracking, analytics service calls, consent storage, job completion, media
 * events, audio routing and surface creation. Each case casts owner and value to the types it
 * expects, so whoever builds the task must pair a kind with matching objects, or run fails with
 * ClassCastException. The typed constructors fix the kind and the field roles themselves. The two
 * generic constructors differ in argument order: one takes owner first, the other value first.
 */
package unnamed;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DispatchTask implements Runnable {

	// Selects which of the tasks below this runnable performs.
	public final byte kind;
	/**
	 * Receiver or context for the selected case; its type depends on kind, and for kind 9 it holds
	 * the error rather than the request.
	 */
	public final Object owner;
	/**
	 * Argument passed to or acted on by the selected case; its type also depends on kind.
	 */
	public final Object value;

	/**
	 * Builds a kind 9 task that reports a preload failure; a null request fails here instead of
	 * later in run.
	 */
	public DispatchTask(PreloadRequest request, AdErrorInfo error) {
		this.kind = 9;
		this.owner = error;
		Objects.requireNonNull(request);
		this.value = request;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			// Kind 0 forwards the string value to the owner's dispatcher with no second argument.
			case 0:
				((MessageForwarder) this.owner).dispatcher.dispatch((String) this.value, null);
				return;
			case 1: {
				InitializationListener listener = (InitializationListener) this.value;
				InitializationStatusHolder holder = (InitializationStatusHolder) this.owner;
				// A RemoteException from the listener is logged and swallowed, so run does not
				// throw it.
				try {
					listener.onInitializationComplete(holder.getStatus());
				} catch (RemoteException e) {
					int level = AdsLog.logLevel;
					AdsLog.logException("", e);
				}
				return;
			}
			case 2: {
				ConfigFlag flag = ConfigFlags.viewTrackingEnabled;
				// The update is forwarded only when the flag is on, the process is active and the
				// tracker is not paused; otherwise it is dropped.
				if ((Boolean) FlagStore.instance.reader.read(flag) && ProcessState.current.active) {
					View view = (View) this.value;
					ViewTracker tracker = (ViewTracker) this.owner;
					if (!tracker.paused) {
						tracker.listener.onViewUpdated(view);
					}
				}
				return;
			}
			case 3: {
				ViewTrackerGroup group = (ViewTrackerGroup) this.owner;
				View view = (View) this.value;
				// Every unpaused tracker in the group receives the view, and then the group's own
				// listener receives it even if all trackers are paused.
				for (ViewTracker tracker : (Collection<ViewTracker>) group.trackers.values()) {
					if (!tracker.paused) {
						tracker.listener.onViewUpdated(view);
					}
				}
				group.listener.onViewUpdated(view);
				return;
			}
			case 4:
				((ContextInitializer) ((ComponentRef) this.owner).component).initialize((Context) this.value);
				return;
			case 5: {
				PreloadListenerRef listenerRef = (PreloadListenerRef) this.owner;
				AdErrorInfo error = (AdErrorInfo) this.value;
				listenerRef.listener.onPreloadFailed(error);
				return;
			}
			case 6:
				((PreloadListenerBox) ((ListenerWrapper) this.owner).target).listener.onPreloadFailed((AdErrorInfo) this.value);
				return;
			case 7: {
				// Wraps the pending result in an IndexedTask of kind 26 and posts it to the
				// worker.
				ServiceComponent worker = ((WorkerRef) ((WorkerWrapper) this.owner).target).worker;
				PendingResult result = (PendingResult) this.value;
				worker.post(new IndexedTask(result, (byte) 26));
				return;
			}
			case 8:
				((PreloadManager) this.owner).handleRequest((PreloadRequest) this.value, 1);
				return;
			case 9: {
				PreloadRequest request = (PreloadRequest) this.value;
				AdErrorInfo error = (AdErrorInfo) this.owner;
				BinderProxy callback = request.callback;
				// Without a callback binder nothing happens; otherwise the request key and then
				// the error are written and sent as one-way transaction code 3, and a remote
				// failure only logs a warning.
				if (callback != null) {
					try {
						String requestKey = request.requestKey;
						Parcel parcel = callback.obtainParcel();
						parcel.writeString(requestKey);
						ParcelWriter.writeParcelable(parcel, error);
						callback.transactOneWay(parcel, 3);
					} catch (RemoteException e) {
						int level = AdsLog.logLevel;
						AdsLog.logWarning("Failed to call onAdFailedToPreload");
					}
				}
				return;
			}
			case 10: {
				VersionReporter reporter = (VersionReporter) this.owner;
				VersionInfo info = (VersionInfo) this.value;
				// A rejected VersionInfo throws ServiceException(2); an accepted one stores the
				// prefix plus its build number, so build 57 yields "2.904631200.57".
				if (!reporter.validator.accept(info)) {
					throw new ServiceException(2);
				}
				reporter.version.set("2.904631200.".concat(String.valueOf(info.source.getBuildNumber())));
				return;
			}
			case 11: {
				SafeExecutor executor = (SafeExecutor) this.owner;
				Runnable task = (Runnable) this.value;
				// Only RuntimeException is caught and logged with the exception as argument;
				// Errors still propagate out of run.
				try {
					task.run();
				} catch (RuntimeException e) {
					Object[] args = {e};
					((TaskLogger) executor.logger).log("error caused by ", args);
				}
				return;
			}
			case 12: {
				ReferrerRequest request = (ReferrerRequest) this.value;
				MeasurementService service = (MeasurementService) ((ServiceContext) request.context).service;
				WorkScheduler scheduler = service.scheduler;
				// Requires an active scheduler and the worker thread before making the blocking
				// binder call.
				MeasurementService.ensureActive(scheduler);
				scheduler.assertOnWorkerThread();
				Bundle bundle = new Bundle();
				// The request is a bundle carrying the package name; the reply to transaction code
				// 1 is read as a Bundle, and only a null reply is reported.
				bundle.putString("package_name", (String) request.packageName);
				ReferrerService referrerService = (ReferrerService) this.owner;
				try {
					BinderProxy proxy = (ReferrerServiceProxy) referrerService;
					Parcel data = proxy.obtainRequest();
					ParcelCodec.writeParcelable(data, bundle);
					Parcel reply = proxy.transactForReply(data, 1);
					Bundle response = (Bundle) ParcelCodec.readParcelable(reply, Bundle.CREATOR);
					reply.recycle();
					if (response == null) {
						AppLogger logger = service.logger;
						MeasurementService.ensureActive(logger);
						logger.error.log("Install Referrer Service returned a null response");
					}
				} catch (Exception e) {
					AppLogger logger = service.logger;
					MeasurementService.ensureActive(logger);
					logger.error.logValue(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
				}
				WorkScheduler finalScheduler = service.scheduler;
				MeasurementService.ensureActive(finalScheduler);
				finalScheduler.assertOnWorkerThread();
				throw new IllegalStateException("Unexpected call on client side");
			}
			case 13: {
				SessionIdCallback callback = (SessionIdCallback) this.owner;
				ServiceComponent component = (MeasurementProxy) this.value;
				SessionManager sessionManager = ((MeasurementService) component.service).sessionManager;
				MeasurementService.ensureCreated(sessionManager);
				MeasurementService service = (MeasurementService) sessionManager.service;
				AppPreferencesStore preferences = service.preferences;
				AppPreferencesStore sessionPreferences = service.preferences;
				MeasurementService.ensureInitialized(preferences);
				Long sessionId;
				// A session id is produced only when analytics storage consent is granted, the
				// session has not timed out at the current time, and the stored last id is
				// non-zero; each failing check leaves it null.
				if (!preferences.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
					AppLogger logger = service.logger;
					MeasurementService.ensureActive(logger);
					logger.debug.log("Analytics storage consent denied; will not get session id");
					sessionId = null;
				} else {
					MeasurementService.ensureInitialized(sessionPreferences);
					if (!sessionPreferences.isSessionTimedOut(System.currentTimeMillis())) {
						MeasurementService.ensureInitialized(sessionPreferences);
						if (sessionPreferences.lastSessionId.get() != 0L) {
							MeasurementService.ensureInitialized(sessionPreferences);
							sessionId = sessionPreferences.lastSessionId.get();
						} else {
							sessionId = null;
						}
					} else {
						sessionId = null;
					}
				}
				// A found id goes back through utils.sendLong; otherwise the callback gets null
				// directly, and a RemoteException is logged instead of thrown.
				if (sessionId != null) {
					SessionController utils = ((MeasurementService) component.service).utils;
					MeasurementService.ensureInitialized(utils);
					utils.sendLong(callback, sessionId);
				} else {
					try {
						callback.onSessionId(null);
					} catch (RemoteException e) {
						AppLogger logger = ((MeasurementService) component.service).logger;
						MeasurementService.ensureActive(logger);
						logger.error.logValue(e, "getSessionId failed with exception");
					}
				}
				return;
			}
			case 14: {
				MeasurementService service = (MeasurementService) ((MeasurementProxy) this.value).service;
				AppPreferencesStore preferences = service.preferences;
				AppLogger logger = service.logger;
				MeasurementService.ensureInitialized(preferences);
				preferences.assertOnWorkerThread();
				preferences.assertOnWorkerThread();
				ConsentSettings stored = ConsentSettings.parse(preferences.getPreferences().getString("dma_consent_settings", null));
				ConsentSettings proposed = (ConsentSettings) this.owner;
				int source = proposed.source;
				// The proposed settings replace the stored ones only when their source has
				// precedence over the stored source; a lower-precedence source is logged as a
				// warning and nothing is written.
				if (ConsentPolicy.hasPrecedence(source, stored.source)) {
					SharedPreferences.Editor editor = preferences.getPreferences().edit();
					editor.putString("dma_consent_settings", proposed.encoded);
					editor.apply();
					MeasurementService.ensureActive(logger);
					logger.verbose.logValue(proposed, "Setting DMA consent(FE)");
					// After storing, the new consent flow queues a ResetTask on the service
					// thread, while the older flow sends a consent event only if the service is
					// connectable.
					if (service.getConnection().usesNewConsentFlow()) {
						AnalyticsManager manager = service.getConnection();
						manager.assertOnWorkerThread();
						manager.assertInitialized();
						manager.runOnServiceThread(new ResetTask(manager, (byte) 1));
					} else {
						AnalyticsManager manager = service.getConnection();
						manager.assertOnWorkerThread();
						manager.assertInitialized();
						if (manager.isServiceConnectable()) {
							EventParams params = manager.buildEventParams(false);
							manager.runOnServiceThread(new ConsentEventTask(manager, params, (byte) 1));
						}
					}
				} else {
					MeasurementService.ensureActive(logger);
					logger.warning.logValue(source, "Lower precedence consent source ignored, proposed source");
				}
				return;
			}
			case 15: {
				MeasurementService service = (MeasurementService) ((MeasurementProxy) this.owner).service;
				SettingsHolder settings = service.getSettings();
				String newId = (String) this.value;
				String currentId = settings.currentId;
				// A reset happens only when an id was already set and the new one differs: null to
				// "a" sets without a reset, "a" to "a" does nothing more, and "a" to "b" resets
				// after storing "b".
				boolean changed = currentId != null && !currentId.equals(newId);
				settings.currentId = newId;
				if (changed) {
					service.getSettings().reset();
				}
				return;
			}
			case 16: {
				AnalyticsManager manager = (AnalyticsManager) this.value;
				MeasurementService service = (MeasurementService) manager.service;
				ServiceProxy proxy = manager.serviceProxy;
				// With no bound service proxy the backgrounding is only logged; a successful send
				// restarts the idle timer.
				if (proxy == null) {
					AppLogger logger = service.logger;
					MeasurementService.ensureActive(logger);
					logger.serviceError.log("Failed to send app backgrounded");
				} else {
					try {
						proxy.onAppBackgrounded((EventParams) this.owner);
						manager.resetIdleTimer();
					} catch (RemoteException e) {
						AppLogger logger = service.logger;
						MeasurementService.ensureActive(logger);
						logger.error.logValue(e, "Failed to send app backgrounded to the service");
					}
				}
				return;
			}
			case 17: {
				AnalyticsManager manager = (AnalyticsManager) this.value;
				ServiceProxy proxy = manager.serviceProxy;
				MeasurementService service = (MeasurementService) manager.service;
				if (proxy == null) {
					AppLogger logger = service.logger;
					MeasurementService.ensureActive(logger);
					logger.error.log("Failed to send current screen to service");
				} else {
					try {
						ScreenInfo screenInfo = (ScreenInfo) this.owner;
						// A null ScreenInfo is sent as id 0 with a null name and class, together
						// with the package name.
						if (screenInfo == null) {
							proxy.setCurrentScreen(0L, null, null, service.context.getPackageName());
						} else {
							proxy.setCurrentScreen(screenInfo.instanceId, screenInfo.screenName, screenInfo.screenClass, service.context.getPackageName());
						}
						manager.resetIdleTimer();
					} catch (RemoteException e) {
						AppLogger logger = service.logger;
						MeasurementService.ensureActive(logger);
						logger.error.logValue(e, "Failed to send current screen to the service");
					}
				}
				return;
			}
			case 18: {
				ServiceConnectionHandler handler = (ServiceConnectionHandler) this.value;
				// Holding the handler's lock, the connecting flag is cleared first; an already
				// connected manager keeps its proxy, otherwise the new proxy is stored, the idle
				// timer restarted and queued work flushed.
				synchronized (handler) {
					handler.connecting = false;
					AnalyticsManager manager = handler.manager;
					if (!manager.isConnected()) {
						AppLogger logger = ((MeasurementService) manager.service).logger;
						MeasurementService.ensureActive(logger);
						logger.verbose.log("Connected to service");
						ServiceProxy proxy = (ServiceProxy) this.owner;
						manager.assertOnWorkerThread();
						manager.serviceProxy = proxy;
						manager.resetIdleTimer();
						manager.flushQueue();
					}
				}
				return;
			}
			case 19: {
				AnalyticsManager manager = ((ServiceConnectionHandler) this.value).manager;
				manager.serviceProxy = null;
				// Error code 7777 schedules a DelayedTask of kind 3 wrapping this task after the
				// configured delay, on a single-thread scheduler created on first need; any other
				// code flushes the queue straight away.
				if (((ServiceConnectedEvent) this.owner).errorCode == 7777) {
					ScheduledExecutorService executor = manager.reconnectExecutor;
					if (executor == null) {
						executor = Executors.newScheduledThreadPool(1);
						manager.reconnectExecutor = executor;
					}
					executor.schedule(new DelayedTask(this, (byte) 3), ((Long) ExperimentFlags.reconnectDelay.get(null)).longValue(),
							TimeUnit.MILLISECONDS);
				} else {
					manager.flushQueue();
				}
				return;
			}
			case 20: {
				JobRef jobRef = (JobRef) this.owner;
				JobParameters params = (JobParameters) this.value;
				int jobId = params.getJobId();
				// The builder capacity is the digit count of the job id plus 76, the length of the
				// fixed message prefix, so id 1234 reserves 80 characters.
				int length = String.valueOf(jobId).length();
				Log.v("FA",
						new StringBuilder(length + 76)
						.append("[sgtm] AppMeasurementJobService processed last Scion upload request. jobId: ")
						.append(jobId).toString());
				((JobServiceCallbacks) (Service) jobRef.service).onJobFinished(params);
				return;
			}
			case 21: {
				String appId = (String) this.value;
				EventStore store = ((ScionUploader) this.owner).scion;
				ScionUploader.requireScion(store);
				// Increments event_dropped_count by 1 for the app id, tagged with
				// event_cardinality_exceeded.
				store.incrementCounter(appId, "event_dropped_count", "event_cardinality_exceeded", 1L, 0L);
				return;
			}
			case 22: {
				// The exception is reported before the completion listener is notified.
				ActivityRef activityRef = (ActivityRef) this.owner;
				((ConsentFormException) this.value).report();
				((CompletionListener) activityRef.listener).onComplete();
				return;
			}
			case 23: {
				PlayerEventRelay relay = (PlayerEventRelay) this.owner;
				// The empty synchronized block waits until any thread holding the lock releases
				// it, and its memory barrier makes that thread's writes visible before event 1013
				// is sent.
				synchronized ((StateLock) this.value) {}
				String tag = LibraryInfo.tag;
				MediaEventReporter reporter = relay.player.impl.eventReporter;
				reporter.sendEvent(reporter.createEventInfo((PeriodKey) reporter.queue.currentPeriod), 1013, new EventCallback((byte) 28));
				return;
			}
			case 24: {
				RoutingListenerHolder holder = (RoutingListenerHolder) this.owner;
				AudioDeviceInfo routedDevice = ((AudioRouting) this.value).getRoutedDevice();
				// A null routed device posts nothing; otherwise the callback is posted to the
				// holder's handler, so it runs on that handler's thread.
				if (routedDevice != null) {
					((Handler) holder.handler).post(new RoutingCallback(holder, routedDevice, (byte) 22));
				}
				return;
			}
			case 25: {
				SurfaceRenderer renderer = (SurfaceRenderer) this.owner;
				SurfaceSpec spec = (SurfaceSpec) this.value;
				FrameConfig frameConfig = renderer.frameConfig;
				// The new surface, built from the spec and frame config with 0 as the last
				// argument, replaces whatever the reference held.
				renderer.surfaceRef.set(renderer.createSurface(spec, frameConfig, 0));
				return;
			}
			// Kinds 26 and above, and all negative kinds, reach this case and apply the media
			// source listener.
			default:
				((Applicator) this.owner).apply((MediaSourceListener) this.value);
				return;
		}
	}

	/**
	 * General constructor taking value before owner; a task built this way runs exactly as one
	 * built with the owner-first form.
	 */
	public DispatchTask(Object value, Object owner, byte kind, boolean reversed) {
		this.kind = kind;
		this.owner = owner;
		this.value = value;
	}

	/**
	 * Fixes kind 12, with the referrer service as owner and the first request as value.
	 */
	public DispatchTask(ReferrerRequest request, ReferrerService referrerService, ReferrerRequest originalRequest) {
		this.kind = 12;
		this.owner = referrerService;
		this.value = request;
	}

	/**
	 * General owner-first constructor; the caller must supply the kind whose case matches the
	 * owner and value types.
	 */
	public DispatchTask(Object owner, Object value, byte kind) {
		this.kind = kind;
		this.owner = owner;
		this.value = value;
	}

	/**
	 * Kind 13 session-id task; a null proxy is rejected at construction.
	 */
	public DispatchTask(MeasurementProxy proxy, SessionIdCallback callback) {
		this.kind = 13;
		this.owner = callback;
		Objects.requireNonNull(proxy);
		this.value = proxy;
	}

	/**
	 * Kind 17 screen task; the screen info may be null, but the manager may not.
	 */
	public DispatchTask(AnalyticsManager manager, ScreenInfo screenInfo) {
		this.kind = 17;
		this.owner = screenInfo;
		Objects.requireNonNull(manager);
		this.value = manager;
	}
}
