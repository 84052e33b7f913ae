/*
 * Acts as a small multi-purpose callback whose get() result is picked by a byte code: each shared
 * constant reads one measurement or feature flag, either through a factory lookup with an index, a
 * long or string and a key, or through a holder's static flag. The same class also serves as a
 * task listener that logs cache-hit notifications, a binder converter for one Play service
 * interface, and a home for static helpers around ad-measurement sessions. Those helpers share one
 * gate, the omidEnabled flag, and run their work through callSafely or runSafely so that runtime
 * exceptions are reported instead of thrown.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.view.View;
import android.webkit.WebView;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class FlagSupplier implements ValueSupplier3, BinderConverter, ResultCallback, TaskContinuation {
    /**
     * Instances are told apart only by their byte, and get() switches on it, so a constant's name
     * has no effect on what it returns.
     */
    public static final FlagSupplier alarmMinIntervalFlag = new FlagSupplier((byte) 0);
    public static final FlagSupplier uploadRetryTimeFlag = new FlagSupplier((byte) 2);
    public static final FlagSupplier flag3 = new FlagSupplier((byte) 3);
    public static final FlagSupplier lifetimeMaxCurrencyFlag = new FlagSupplier((byte) 4);
    public static final FlagSupplier idleDisconnectFlag = new FlagSupplier((byte) 5);
    public static final FlagSupplier reconnectMillisFlag = new FlagSupplier((byte) 6);
    public static final FlagSupplier testCachedLongFlag = new FlagSupplier((byte) 8);
    public static final FlagSupplier testDoubleFlag = new FlagSupplier((byte) 9);
    public static final FlagSupplier maxItemScopedParamsFlag = new FlagSupplier((byte) 10);
    public static final FlagSupplier attributionCacheTtlFlag = new FlagSupplier((byte) 11);
    public static final FlagSupplier minAdServicesVersionFlag = new FlagSupplier((byte) 12);
    public static final FlagSupplier dmaDailyDcuFlag = new FlagSupplier((byte) 13);
    public static final FlagSupplier uriPathFlag = new FlagSupplier((byte) 14);
    public static final FlagSupplier userPropertiesFlag = new FlagSupplier((byte) 15);
    public static final FlagSupplier attributionMaxQueueTimeFlag = new FlagSupplier((byte) 17);
    public static final FlagSupplier maxTriggerRegistrationsFlag = new FlagSupplier((byte) 18);
    public static final FlagSupplier notifyAppDelayFlag = new FlagSupplier((byte) 19);
    public static final FlagSupplier flag20 = new FlagSupplier((byte) 20);
    public static final FlagSupplier flag21 = new FlagSupplier((byte) 21);
    public static final FlagSupplier flag22 = new FlagSupplier((byte) 22);
    public static final FlagSupplier flag24 = new FlagSupplier((byte) 24);
    public static final FlagSupplier flag25 = new FlagSupplier((byte) 25);
    public static final FlagSupplier flag26 = new FlagSupplier((byte) 26);
    public static final FlagSupplier flag27 = new FlagSupplier((byte) 27);
    public static final FlagSupplier flag28 = new FlagSupplier((byte) 28);

    /**
     * Codes without a case of their own in get() take the default branch that reads
     * ServerFlags.enabled; these are 3, 22, 28 and the 29 set by the int constructor.
     */
    public final byte code;

    @Override
    public Object get() {
        // Each case returns its value boxed as a Long, Integer, String, Boolean or Double, so
        // callers must cast to the type that branch produces; for example, code 0 returns the Long
        // from the alarm-interval flag, while code 4 narrows its Long to an Integer.
        switch (this.code) {
            case 0: {
                List flags = ExperimentFlags.all;
                // The holder's get() runs before the static factory is read, and every ConfigFlags
                // case keeps that order.
                ConfigFlagsHolder.instance.get();
                return (Long) ConfigFlags.factory
                        .longFlag(26, 60000L, "measurement.alarm_manager.minimum_interval")
                        .get();
            }
            case 24: {
                List flags = ExperimentFlags.all;
                LimitFlags limitFlags = (LimitFlags) LimitFlagsHolder.instance.delegate.value;
                // The Long is narrowed with a plain int cast, so only values within int range come
                // back unchanged; the same holds for codes 4, 10, 12, 13, 18 and 19.
                return (int) ((Long) LimitFlags.limit.get())
                        .longValue();
            }
            case 4: {
                List flags = ExperimentFlags.all;
                ConfigFlagsHolder.instance.get();
                return (int) ((Long)
                                ConfigFlags.factory.longFlag(17, 4L, "measurement.lifetimevalue.max_currency_tracked").get())
                        .longValue();
            }
            case 14: {
                List flags = ExperimentFlags.all;
                ConfigFlagsHolder.instance.get();
                return (String) ConfigFlags.factory
                        .stringFlag(
                                "measurement.rb.attribution.uri_path",
                                63,
                                "privacy-sandbox/register-app-conversion")
                        .get();
            }
            case 15: {
                List flags = ExperimentFlags.all;
                ConfigFlagsHolder.instance.get();
                return (String)
                        ConfigFlags.factory.stringFlag(
                                        "measurement.rb.attribution.user_properties",
                                        85,
                                        "_npa,npa|_fot,fot")
                                .get();
            }
            case 18: {
                List flags = ExperimentFlags.all;
                ConfigFlagsHolder.instance.get();
                return (int) ((Long)
                                ConfigFlags.factory.longFlag(
                                                24,
                                                1000L,
                                                "measurement.rb.max_trigger_registrations_per_day")
                                        .get())
                        .longValue();
            }
            case 21: {
                List flags = ExperimentFlags.all;
                SessionFlags sessionFlags =
                        ((SessionFlags) (SessionFlagsHolder.instance.delegate.value));
                return (Boolean) SessionFlags.secondaryEnabled.get();
            }
            case 27: {
                ClientFlags clientFlags =
                        ((ClientFlags) (ClientFlagsHolder.instance.delegate.value));
                boolean booleanValue = (Boolean) ClientFlags.enabled.get();
                return new Boolean(booleanValue);
            }
            case 10: {
                List flags = ExperimentFlags.all;
                ConfigFlagsHolder.instance.get();
                return (int) ((Long)
                                ConfigFlags.factory.longFlag(
                                                23,
                                                27L,
                                                "measurement.upload.max_item_scoped_custom_parameters")
                                        .get())
                        .longValue();
            }
            case 20: {
                List flags = ExperimentFlags.all;
                SessionFlags sessionFlags =
                        ((SessionFlags) (SessionFlagsHolder.instance.delegate.value));
                return (Boolean) SessionFlags.primaryEnabled.get();
            }
            case 12: {
                List flags = ExperimentFlags.all;
                ConfigFlagsHolder.instance.get();
                return (int) ((Long)
                                ConfigFlags.factory.longFlag(
                                                25,
                                                7L,
                                                "measurement.rb.attribution.client.min_ad_services_version")
                                        .get())
                        .longValue();
            }
            case 26: {
                List flags = ExperimentFlags.all;
                RuntimeFlags runtimeFlags =
                        ((RuntimeFlags) (RuntimeFlagsHolder.instance.delegate.value));
                return (Boolean) RuntimeFlags.enabled.get();
            }
            case 13: {
                List flags = ExperimentFlags.all;
                ConfigFlagsHolder.instance.get();
                return (int) ((Long)
                                ConfigFlags.factory.longFlag(18, 1L, "measurement.dma_consent.max_daily_dcu_realtime_events")
                                        .get())
                        .longValue();
            }
            case 11: {
                List flags = ExperimentFlags.all;
                ConfigFlagsHolder.instance.get();
                return (Long) ConfigFlags.factory.longFlag(66, 604800000L, "measurement.sdk.attribution.cache.ttl").get();
            }
            case 17: {
                List flags = ExperimentFlags.all;
                ConfigFlagsHolder.instance.get();
                return (Long) ConfigFlags.factory.longFlag(62, 864000000L, "measurement.rb.attribution.max_queue_time").get();
            }
            case 19: {
                List flags = ExperimentFlags.all;
                ConfigFlagsHolder.instance.get();
                return (int) ((Long) ConfigFlags.factory.longFlag(29, 3000L, "measurement.rb.attribution.notify_app_delay_millis")
                                .get())
                        .longValue();
            }
            case 25: {
                List flags = ExperimentFlags.all;
                ServiceFlags serviceFlags =
                        ((ServiceFlags) (ServiceFlagsHolder.instance.delegate.value));
                return (Boolean) ServiceFlags.enabled.get();
            }
            case 5: {
                List flags = ExperimentFlags.all;
                ConfigFlagsHolder.instance.get();
                return (Long) ConfigFlags.factory
                        .longFlag(35, 5000L, "measurement.service_client.idle_disconnect_millis")
                        .get();
            }
            case 9: {
                List flags = ExperimentFlags.all;
                TestFlagsHolder.instance.get();
                FlagFactory factory = TestFlags.factory;
                AtomicReferenceArray cache = (AtomicReferenceArray) factory.cache;
                // Slot 2 of the factory's AtomicReferenceArray caches the double flag, and a null
                // slot means no thread has built it yet, so one is created from the source
                // holder's store.
                CachedFlag flag = (CachedFlag) cache.get(2);
                if (flag == null) {
                    FlagStore store = (FlagStore) ((FlagSourceHolder) factory.source).value;
                    flag = new DoubleFlag("measurement.test.double_flag", store);
                    // Another thread may have stored its own instance first; use that one then.
                    do {
                        if (cache.compareAndSet(2, null, flag)) {
                            return (Double) flag.get();
                        }
                    } while (cache.get(2) == null);
                    flag = (CachedFlag) cache.get(2);
                    flag.getClass();
                }
                // This is the fast path once the slot is filled, and every later call reuses the
                // cached DoubleFlag.
                return (Double) flag.get();
            }
            case 6: {
                List flags = ExperimentFlags.all;
                ConfigFlagsHolder.instance.get();
                return (Long) ConfigFlags.factory
                        .longFlag(37, 1000L, "measurement.service_client.reconnect_millis")
                        .get();
            }
            case 2: {
                List flags = ExperimentFlags.all;
                ConfigFlagsHolder.instance.get();
                return (Long) ConfigFlags.factory
                        .longFlag(82, 1800000L, "measurement.upload.retry_time")
                        .get();
            }
            case 8: {
                List flags = ExperimentFlags.all;
                TestFlagsHolder.instance.get();
                // Like code 9, this flag goes through TestFlags.factory rather than ConfigFlags.
                return (Long) TestFlags.factory.longFlag(1, -1L, "measurement.test.cached_long_flag").get();
            }
            default: {
                ServerFlags serverFlags =
                        ((ServerFlags) (ServerFlagsHolder.instance.delegate.value));
                boolean booleanValue = (Boolean) ServerFlags.enabled.get();
                return new Boolean(booleanValue);
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Both task callbacks only log at verbose level, and neither the result object nor the
        // throwable is inspected.
        ChunkedLogger.verbose("Notification of cache hit successful.");
    }

    @Override
    public Object isCacheHit(PendingTask task) {
        // A cache hit is the task's success state boxed into a Boolean, so any unsuccessful task
        // counts as a miss.
        boolean successful = task.isSuccessful();
        return new Boolean(successful);
    }

    @Override
    public void onFailure(Throwable t) {
        ChunkedLogger.verbose("Notification of cache hit failed.");
    }

    /**
     * The int argument is ignored, so every instance made this way gets code 29 and therefore the
     * default branch of get().
     */
    public FlagSupplier(int ignored) {
        this.code = 29;
    }

    public FlagSupplier(byte code) {
        this.code = code;
    }

    /**
     * Returns the task's result, or null after reporting a RuntimeException under the tag "omid
     * exception", so callers must treat null as failure; Errors are not caught here.
     */
    public static final Object callSafely(SafeCall task) {
        try {
            return task.invoke();
        } catch (RuntimeException e5) {
            AppContext.instance.errorTracker.report("omid exception", e5);
            return null;
        }
    }

    /**
     * Returns null when the omidEnabled flag is off, when SdkState.current is not ready, or when
     * building the session threw; the BytePool constructor receives owner first and creator
     * second.
     */
    public static AdSession createSession(int creator, int owner, WebView webView, String newSession, String console, String debugFlags) {
        if ((boolean) AdSettings2.instance.flagStore.read(AdFlagKeys.omidEnabled) && SdkState.current.ready) {
            return (AdSession) callSafely(new BytePool(owner, creator, webView, newSession, console, debugFlags));
        }
        return null;
    }

    public static void registerSession(TrackedSession session) {
        // This uses the same two-part gate as createSession, and when the gate fails the session
        // is not registered and nothing is reported.
        if ((boolean) AdSettings2.instance.flagStore.read(AdFlagKeys.omidEnabled) && SdkState.current.ready) {
            runSafely(new SessionRunnable(session, (byte) 0));
        }
    }

    public static void registerView(TrackedSession session, View view) {
        // No flag or readiness check precedes this call, so the task runs whenever registerView is
        // called, and any runtime exception is reported by runSafely.
        runSafely(new ViewSessionTask(session, view, (byte) 2));
    }

    /**
     * Reports and swallows a RuntimeException, so callers never see runtime exceptions from the
     * wrapped work.
     */
    public static final void runSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (RuntimeException e) {
            AppContext.instance.errorTracker.report("omid exception", e);
        }
    }

    /**
     * Returns a set of at most one ExecutorListener: a singleton wrapping target and executor when
     * listenerEnabled is true, otherwise the shared empty set, and both sets are immutable.
     */
    public static final Set singletonSet(EventTarget target, Executor2 executor) {
        if (((Boolean) FeatureFlags.listenerEnabled.getValue()).booleanValue()) {
            return Collections.singleton(new ExecutorListener(target, executor));
        }
        return Collections.EMPTY_SET;
    }

    public static boolean isOmidAvailable(Context context) {
        // A disabled flag logs a warning and answers false without running the context check.
        if (!((Boolean) AdSettings2.instance.flagStore.read(AdFlagKeys.omidEnabled)).booleanValue()) {
            int logLevel = ChunkedLogger.level;
            ChunkedLogger.warn("Omid flag is disabled");
            return false;
        }
        Boolean bool = (Boolean) callSafely(new ContextTask(context, (byte) 6));
        // A null result, which callSafely returns after an exception, is treated as unavailable.
        return bool != null && bool.booleanValue();
    }

    /**
     * The version string is reported only while the omidEnabled flag is on; otherwise the method
     * returns null.
     */
    public static String getOmidVersion() {
        return ((Boolean) AdSettings2.instance.flagStore.read(AdFlagKeys.omidEnabled)).booleanValue() ? "a.1.5.2-google_20241009" : null;
    }

    public static AccessMethod parseAccessMethod(String str) {
        // Because equals is called on the literals, a null argument maps to NONE, as does any
        // unknown value.
        return "native".equals(str) ? AccessMethod.NATIVE : "javascript".equals(str) ? AccessMethod.JAVASCRIPT : AccessMethod.NONE;
    }

    public static RenderState parseRenderState(String str) {
        // Each hash comparison only narrows to a candidate branch and the equals that follows
        // confirms it, so a string that shares a hash but not the text falls to UNSPECIFIED; a
        // null str throws from hashCode().
        return str.hashCode() != -1104128070 ? (str.hashCode() != 1318088141 ? (str.hashCode() != 1988248512 ? RenderState.UNSPECIFIED : !str.equals("onePixel") ? RenderState.UNSPECIFIED : RenderState.ONE_PIXEL) : !str.equals("definedByJavascript") ? RenderState.UNSPECIFIED : RenderState.DEFINED_BY_JAVASCRIPT) : !str.equals("beginToRender") ? RenderState.UNSPECIFIED : RenderState.BEGIN_TO_RENDER;
    }

    public static CreativeKind parseVideoType(String str) {
        // This uses the same hash-then-equals pattern, but an unknown or colliding string yields
        // null rather than a default constant, so callers must handle null; null input throws.
        return str.hashCode() != -382745961 ? (str.hashCode() != 112202875 ? (str.hashCode() != 714893483 ? null : !str.equals("nativeDisplay") ? null : CreativeKind.NATIVE_DISPLAY) : str.equals("video") ? CreativeKind.VIDEO : null) : !str.equals("htmlDisplay") ? null : CreativeKind.HTML_DISPLAY;
    }

    @Override
    public Object asInterface(IBinder iBinder) {
        int stubVersion = BinderUtils.stubVersion;
        // A null binder yields null instead of a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHpoaService");
        // queryLocalInterface returns an in-process implementation when there is one; if it is an
        // HpoaService it is used directly, otherwise the binder is wrapped in a RemoteServiceProxy
        // with the same descriptor.
        return (iInterface instanceof HpoaService) ? (HpoaService) iInterface : new RemoteServiceProxy(iBinder, "com.google.android.play.core.hsdp.protocol.IHpoaService", (byte) 4);
    }
}
