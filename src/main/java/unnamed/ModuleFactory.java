/*
 * A dependency-injection factory whose get builds one of many objects, chosen by kind, from the
 * same three inputs: two SingletonProviders and a ValueProvider whose value field is read
 * directly. The three constructors differ only in argument order and all assign the same four
 * fields. Kinds 0 to 3 build service clients or handlers, 4 and 5 go to createAdLoader, and 6 and
 * 10 pick one of two wrapped providers by a package check. Kinds 7 to 9 and 11 build sessions, a
 * preference store and a task executor, and every other kind builds a ProviderHolder.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class ModuleFactory implements Factory {
  /**
   * Selects what get builds; the values 0 to 11 each have their own branch, and every other value
   * takes the default branch.
   */
  public final byte kind;
  public final SingletonProvider primaryProvider;
  public final SingletonProvider fallbackProvider;
  public final ValueProvider source;

  public ModuleFactory(SingletonProvider primaryProvider, ValueProvider source, SingletonProvider fallbackProvider, byte kind) {
    this.kind = kind;
    this.primaryProvider = primaryProvider;
    this.source = source;
    this.fallbackProvider = fallbackProvider;
  }

  public ModuleFactory(SingletonProvider primaryProvider, SingletonProvider fallbackProvider, ValueProvider source, byte kind) {
    this.kind = kind;
    this.primaryProvider = primaryProvider;
    this.fallbackProvider = fallbackProvider;
    this.source = source;
  }

  public ModuleFactory(ValueProvider source, SingletonProvider primaryProvider, SingletonProvider fallbackProvider, byte kind) {
    this.kind = kind;
    this.source = source;
    this.primaryProvider = primaryProvider;
    this.fallbackProvider = fallbackProvider;
  }

  @Override
  public final Object get() {
    switch (this.kind) {
      case 0:
        return new ServiceClient(
            (Context) this.primaryProvider.get(),
            (ServiceSource) this.source.value,
            (Executor) this.fallbackProvider.get(),
            (byte) 1);
      case 1:
        // The same as kind 0, except that the value is read as ServiceSourceB and 2 is passed as
        // the last argument.
        return new ServiceClient(
            (Context) this.primaryProvider.get(),
            (ServiceSourceB) this.source.value,
            (Executor) this.fallbackProvider.get(),
            (byte) 2);
      case 2:
        // Kinds 2 and 3 differ only in the final byte, 0 against 1; here the Executor comes before
        // the source, unlike in kinds 0 and 1.
        return new ServiceHandler(
            (Context) this.primaryProvider.get(),
            (Executor) this.fallbackProvider.get(),
            (ServiceSourceC) this.source.value,
            (byte) 0);
      case 3:
        return new ServiceHandler(
            (Context) this.primaryProvider.get(),
            (Executor) this.fallbackProvider.get(),
            (ServiceSourceC) this.source.value,
            (byte) 1);
      case 4:
        return createAdLoader();
      case 5:
        return createAdLoader();
      case 6:
        // Both providers are wrapped, but get is called only on the one wrapper chosen below.
        ScopedLazyProvider lazyProvider = SingletonProvider.lazyOf(this.primaryProvider);
        ScopedLazyProvider lazyProvider2 = SingletonProvider.lazyOf(this.fallbackProvider);
        PackageInfoProvider packageInfoProvider = (PackageInfoProvider) this.source.value;
        // When isSecondary is true, the primary provider is used, and when it is false, the
        // fallback is used; case 10 maps its own check the other way round.
        Scheduler scheduler = packageInfoProvider.isSecondary()
            ? (Scheduler) lazyProvider.get()
            : (Scheduler) lazyProvider2.get();
        KmlUtils.checkProvidesNonNull(scheduler);
        return scheduler;
      case 7:
        PlayerControllerProxy playerControllerProxy = (PlayerControllerProxy) this.source.value;
        // Kinds 7 and 8 differ only in the trace id passed to createTrace and in the final byte, 1
        // against 0.
        return new ServiceSession(
            "", "", playerControllerProxy,
            (ServiceConfig) this.primaryProvider.get(),
            ((TraceLogger) this.fallbackProvider.get()).createTrace(114),
            (byte) 1);
      case 8:
        PlayerControllerProxy playerControllerProxy2 = (PlayerControllerProxy) this.source.value;
        return new ServiceSession(
            "", "", playerControllerProxy2,
            (ServiceConfig) this.primaryProvider.get(),
            ((TraceLogger) this.fallbackProvider.get()).createTrace(117),
            (byte) 0);
      case 9:
        Context context = (Context) this.source.value;
        ScopedLazyProvider lazy = SingletonProvider.lazyOf(this.primaryProvider);
        // Shared preferences are opened with mode 0, Context.MODE_PRIVATE, and passed in with the
        // context, the wrapped primary provider and a TraceLogger.
        return new PreferenceStore(context, context.getSharedPreferences("", 0), lazy,
            (TraceLogger) this.fallbackProvider.get());
      case 10:
        ScopedLazyProvider lazyProvider3 = SingletonProvider.lazyOf(this.primaryProvider);
        ScopedLazyProvider lazyProvider4 = SingletonProvider.lazyOf(this.fallbackProvider);
        PackageInfoProvider packageInfoProvider2 = (PackageInfoProvider) this.source.value;
        // When isAlternate is true, the fallback provider's wrapper is used, and when it is false,
        // the primary's is used; only the chosen wrapper has get called.
        KeyValueStore store = (KeyValueStore) (packageInfoProvider2.isAlternate()
            ? lazyProvider4
            : lazyProvider3).get();
        KmlUtils.checkProvidesNonNull(store);
        return store;
      case 11:
        return new TaskExecutor(
            (PreferenceStore) this.primaryProvider.get(),
            (ExecutorService) this.source.value,
            (TraceLogger) this.fallbackProvider.get());
      default:
        // the primary dependency is resolved but its value is not used
        this.primaryProvider.get();
        // Every kind outside 0 to 11 ends up here.
        return new ProviderHolder(
            (TraceLogger) this.fallbackProvider.get(),
            ((PackageInfoProvider) this.source.value).getSettings().getValue());
    }
  }

  /**
   * Builds the app-open loader for kind 4 and the rewarded loader for any other kind; get calls
   * this only for kinds 4 and 5. The two branches are the same except for the minimum flag they
   * read and the AdFormat they load. Each returns an IndexHolder built with 25 unless the format's
   * minimum is positive and personalization is either not required or granted.
   */
  public final ComponentHolder createAdLoader() {
    switch (this.kind) {
      case 4: {
        Context context = (Context) this.source.value;
        RequestParams requestParams = (RequestParams) this.primaryProvider.get();
        LoaderFactory loaderFactory = (LoaderFactory) this.fallbackProvider.get();

        boolean personalized;
        ConfigKey isConsentAwareKey = FlagKeys.consentAware;
        AppConfig appConfig = AppConfig.instance;
        // With consentAware on, personalized comes from a snapshot of the current state; otherwise
        // it is read straight from consentState while holding clock.lock.
        if (((Boolean) appConfig.settings.get(isConsentAwareKey)).booleanValue()) {
          personalized = AdsSettings.instance.state.current().snapshot().personalized;
        } else {
          Clock2 clock = AdsSettings.instance.state.current();
          synchronized (clock.lock) {
            personalized = clock.consentState.personalized;
          }
        }

        int minAppOpen = ((Integer) appConfig.settings.get(FlagKeys.appOpenMinimum)).intValue();
        // This check comes before the consent check: with appOpenMinimum at 0 or below, say -1,
        // the holder is returned without creating a loader, whatever personalized is.
        if (minAppOpen <= 0) {
          return new IndexHolder((byte) 25);
        }
        // Example: with requirePersonalized true and personalized false, the loader is skipped and
        // the holder at the end is returned; any other combination creates a loader.
        if (!((Boolean) appConfig.settings.get(FlagKeys.requirePersonalized)).booleanValue() || personalized) {
          ValueSource firstShowCollector = new ValueSource((byte) 26);
          LoaderResult loaderResult = loaderFactory.create(
              AdFormat.AppOpen,
              context,
              requestParams,
              new ConnectedCallback(firstShowCollector, (byte) 24));
          // Bundles a request handler, the loader paired with the shared executor, the loader's
          // listener and the ad unit id; the loader's config must be an AdConfig for that cast to
          // succeed.
          return new DependencyContainer(
              new RequestHandler(new IndexHolder((byte) 25)),
              new GpxRouteData(loaderResult.loader, ExecutorHolder.executor),
              loaderResult.listener,
              ((AdConfig) loaderResult.loader.config).adUnitId,
              ExecutorHolder.executor);
        }
        return new IndexHolder((byte) 25);
      }
      default: {
        Context context = (Context) this.source.value;
        RequestParams requestParams = (RequestParams) this.primaryProvider.get();
        LoaderFactory loaderFactory = (LoaderFactory) this.fallbackProvider.get();

        boolean personalized;
        ConfigKey isConsentAwareKey = FlagKeys.consentAware;
        AppConfig appConfig = AppConfig.instance;
        if (((Boolean) appConfig.settings.get(isConsentAwareKey)).booleanValue()) {
          personalized = AdsSettings.instance.state.current().snapshot().personalized;
        } else {
          Clock2 clock = AdsSettings.instance.state.current();
          synchronized (clock.lock) {
            personalized = clock.consentState.personalized;
          }
        }

        // The same flow as kind 4, but gated by rewardedMinimum and loading AdFormat.Rewarded.
        int minRewarded = ((Integer) appConfig.settings.get(FlagKeys.rewardedMinimum)).intValue();
        if (minRewarded <= 0) {
          return new IndexHolder((byte) 25);
        }
        if (!((Boolean) appConfig.settings.get(FlagKeys.requirePersonalized)).booleanValue() || personalized) {
          ValueSource firstShowCollector = new ValueSource((byte) 26);
          LoaderResult loaderResult = loaderFactory.create(
              AdFormat.Rewarded,
              context,
              requestParams,
              new ConnectedCallback(firstShowCollector, (byte) 24));
          return new DependencyContainer(
              new RequestHandler(new IndexHolder((byte) 25)),
              new GpxRouteData(loaderResult.loader, ExecutorHolder.executor),
              loaderResult.listener,
              ((AdConfig) loaderResult.loader.config).adUnitId,
              ExecutorHolder.executor);
        }
        return new IndexHolder((byte) 25);
      }
    }
  }
}
