/*
 * Builds objects on demand from a wrapped provider, with the result chosen by a byte kind fixed at
 * construction. Each provide() call asks the provider for a value, casts it to the type its kind
 * expects, and usually pairs it with an executor from AdExecutors. Kinds 4 to 12 return a set from
 * FlagSupplier.singletonSet. Kinds 25 and 26 build timeout executors from settings in AdSettings2.
 * The other kinds wrap the value in a TaskHolder, ExecutorBinder or a single-argument holder.
 * createTaskHolder serves kind 24 and can also be called directly.
 */
package unnamed;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

public final class ServiceProviderFactory implements Factory {
    /**
     * Values 0 to 28 each select a case in provide. Any other value falls to the default case,
     * which builds a TaskHolder around a PoolSource.
     */
    public final byte kind;
    /**
     * Consulted afresh on every provide call, since nothing is cached here. If it yields a value
     * of the wrong type for the kind, the cast throws ClassCastException.
     */
    public final SingletonProvider provider;

    public ServiceProviderFactory(SingletonProvider singletonCProvider, byte kinds) {
        this.kind = kinds;
        this.provider = singletonCProvider;
    }

    /**
     * Fixes kind 7, so provide returns a singleton set. Only the provider is kept; the
     * FlagSupplier argument is not stored.
     */
    public ServiceProviderFactory(FlagSupplier flagSupplier, SingletonProvider singletonCProvider) {
        this.kind = 7;
        this.provider = singletonCProvider;
    }

    /**
     * The default executor is read and passed to checkProvidesNonNull before the provider is asked
     * for its TaskSource. The holder is tagged with code 0.
     */
    public final TaskHolder createTaskHolder() {
        Executor2 executor = AdExecutors.defaultExecutor;
        KmlUtils.checkProvidesNonNull(executor);
        TaskSource taskSource = (TaskSource) provider.provide();
        return new TaskHolder(executor, taskSource, (byte) 0);
    }

    @Override
    public final Object provide() {
        byte byte2 = this.kind;
        SingletonProvider provider2 = this.provider;
        switch (byte2) {
            case 0: {
                // Kinds 0, 1, 13, 14, 15, 20 and 21 differ only in the cast type. Each binds its
                // value to the checked default executor through ExecutorBinder.
                ValueProvider valueProvider = (ValueProvider) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                return new ExecutorBinder(valueProvider, executor);
            }
            case 1: {
                ListenerSource listenerSource = (ListenerSource) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                return new ExecutorBinder(listenerSource, executor);
            }
            case 2: {
                EncoderSource encoderSource = (EncoderSource) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                // Kind 2 is the one case that returns a RequestEncoder. Kind 23 expects a provider
                // that yields that same type.
                return new RequestEncoder(encoderSource, executor);
            }
            case 3: {
                InfoSource infoSource = (InfoSource) provider2.provide();
                // Kinds 3, 22, 23 and 28 use no executor and only wrap the provided value.
                return new InfoProvider(infoSource);
            }
            case 4: {
                SetSource setSource = (SetSource) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                // Kinds 4 to 12 have identical bodies: cast, executor check, singleton set, and a
                // second check on the set. A change meant for one kind must be made only in that
                // case.
                Set providesSet = FlagSupplier.singletonSet(setSource, executor);
                KmlUtils.checkProvidesNonNull(providesSet);
                return providesSet;
            }
            case 5: {
                SetSource setSource = (SetSource) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                Set providesSet = FlagSupplier.singletonSet(setSource, executor);
                KmlUtils.checkProvidesNonNull(providesSet);
                return providesSet;
            }
            case 6: {
                SetSource setSource = (SetSource) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                Set providesSet = FlagSupplier.singletonSet(setSource, executor);
                KmlUtils.checkProvidesNonNull(providesSet);
                return providesSet;
            }
            case 7: {
                SetSource setSource = (SetSource) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                Set providesSet = FlagSupplier.singletonSet(setSource, executor);
                KmlUtils.checkProvidesNonNull(providesSet);
                return providesSet;
            }
            case 8: {
                SetSource setSource = (SetSource) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                Set providesSet = FlagSupplier.singletonSet(setSource, executor);
                KmlUtils.checkProvidesNonNull(providesSet);
                return providesSet;
            }
            case 9: {
                SetSource setSource = (SetSource) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                Set providesSet = FlagSupplier.singletonSet(setSource, executor);
                KmlUtils.checkProvidesNonNull(providesSet);
                return providesSet;
            }
            case 10: {
                SetSource setSource = (SetSource) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                Set providesSet = FlagSupplier.singletonSet(setSource, executor);
                KmlUtils.checkProvidesNonNull(providesSet);
                return providesSet;
            }
            case 11: {
                SetSource setSource = (SetSource) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                Set providesSet = FlagSupplier.singletonSet(setSource, executor);
                KmlUtils.checkProvidesNonNull(providesSet);
                return providesSet;
            }
            case 12: {
                SetSource setSource = (SetSource) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                Set providesSet = FlagSupplier.singletonSet(setSource, executor);
                KmlUtils.checkProvidesNonNull(providesSet);
                return providesSet;
            }
            case 13: {
                ConfigSource configSource = (ConfigSource) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                return new ExecutorBinder(configSource, executor);
            }
            case 14: {
                ConfigSource configSource = (ConfigSource) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                return new ExecutorBinder(configSource, executor);
            }
            case 15: {
                ConfigSource configSource = (ConfigSource) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                return new ExecutorBinder(configSource, executor);
            }
            case 16: {
                LogSource logSource = (LogSource) provider2.provide();
                // Kinds 16 to 18 bind to backgroundExecutor and skip the checkProvidesNonNull call
                // that every use of the default executor gets.
                Executor2 executor = AdExecutors.backgroundExecutor;
                return new ExecutorBinder(logSource, executor);
            }
            case 17: {
                LogSource logSource = (LogSource) provider2.provide();
                Executor2 executor = AdExecutors.backgroundExecutor;
                return new ExecutorBinder(logSource, executor);
            }
            case 18: {
                LogSource logSource = (LogSource) provider2.provide();
                Executor2 executor = AdExecutors.backgroundExecutor;
                return new ExecutorBinder(logSource, executor);
            }
            case 19: {
                Context context = (Context) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                // A Context, rather than a provider-specific source, is paired here with the
                // default executor and code 0.
                return new ContextProvider(context, executor, (byte) 0);
            }
            case 20: {
                ServiceSource serviceSource = (ServiceSource) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                return new ExecutorBinder(serviceSource, executor);
            }
            case 21: {
                ServiceSource serviceSource = (ServiceSource) provider2.provide();
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                return new ExecutorBinder(serviceSource, executor);
            }
            case 22: {
                TokenSource tokenSource = (TokenSource) provider2.provide();
                return new TokenProvider(tokenSource);
            }
            case 23: {
                RequestEncoder encodeProvider = (RequestEncoder) provider2.provide();
                return new EncoderProvider(encodeProvider);
            }
            case 24:
                // Kind 24 delegates, so its result matches a direct createTaskHolder call.
                return createTaskHolder();
            case 25: {
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                // The wrapper, with code 0, is built before the provider is queried for the
                // scheduler.
                ExecutorWrapper executorWrapper = new ExecutorWrapper(executor, (byte) 0);
                ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) provider2.provide();
                AdFlagKey enabledKey = AdFlagKeys.SCHEDULED_ENABLED;
                AdSettings2 settings = AdSettings2.instance;
                ImmutableSetBase timeoutExecutor;
                // The enabled flag decides the result type. When it is on, SCHEDULED_DELAY is read
                // as an Integer and widened to long, so a stored 500 becomes 500L, and one
                // TimeoutExecutor is wrapped in a set. When it is off, EmptySet.INSTANCE is
                // returned and the delay is never read.
                if ((Boolean) settings.flags.getValue(enabledKey)) {
                    AdFlagKey delayKey = AdFlagKeys.SCHEDULED_DELAY;
                    long delay = ((Integer) settings.flags.getValue(delayKey)).intValue();
                    TimeoutExecutor timeout = new TimeoutExecutor(executorWrapper, delay, scheduledExecutorService);
                    timeoutExecutor = new ImmutableSetWrapper(timeout);
                } else {
                    timeoutExecutor = EmptySet.INSTANCE;
                }
                // The check runs on both branches, on the wrapped set or the empty set.
                KmlUtils.checkProvidesNonNull(timeoutExecutor);
                return timeoutExecutor;
            }
            case 26: {
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                // Kind 26 uses wrapper code 1. Unlike kind 25, it always builds a TimeoutExecutor,
                // using SCHEDULED_INTERVAL and never consulting SCHEDULED_ENABLED.
                ExecutorWrapper executorWrapper2 = new ExecutorWrapper(executor, (byte) 1);
                ScheduledExecutorService scheduledExecutorService2 = (ScheduledExecutorService) provider2.provide();
                AdFlagKey num = AdFlagKeys.SCHEDULED_INTERVAL;
                long interval = ((Integer) AdSettings2.instance.flags.getValue(num)).intValue();
                return new TimeoutExecutor(executorWrapper2, interval, scheduledExecutorService2);
            }
            case 27: {
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                ProviderSource providerSource = (ProviderSource) provider2.provide();
                // The TaskHolder codes differ by source: 0 for TaskSource in kind 24, 3 for
                // ProviderSource here, and 4 for PoolSource in the default case.
                return new TaskHolder(executor, providerSource, (byte) 3);
            }
            case 28: {
                EventSource eventSource = (EventSource) provider2.provide();
                return new SourceWrapper(eventSource, (byte) 4);
            }
            default: {
                Executor2 executor = AdExecutors.defaultExecutor;
                KmlUtils.checkProvidesNonNull(executor);
                PoolSource poolSource = (PoolSource) provider2.provide();
                return new TaskHolder(executor, poolSource, (byte) 4);
            }
        }
    }
}
