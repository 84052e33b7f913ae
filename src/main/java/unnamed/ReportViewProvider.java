/*
 * Builds a ReportView each time create is called by resolving every dependency it holds. Most
 * dependencies come from a SingletonProvider's create or a factory's get, while the registry, the
 * JSON object and the ad request dispatcher are read from a module pair inside a value supplier
 * and passed to KmlUtils.checkProvidesNonNull right after being read. The resolved values go
 * positionally to the ReportView constructor, so their order in that call has to match its
 * parameter list.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class ReportViewProvider implements Factory {
  public final SingletonProvider contextSource;

  /**
   * Its module's first element is read as the ServiceRegistry.
   */
  public final ValueSupplier mapConfig;

  /**
   * Its module's first element is read as a JSONObject.
   */
  public final ValueSupplier2 jsonSource;

  /**
   * Unlike the other suppliers, its module's second element is read, as an AdRequestDispatcher.
   */
  public final ValueSupplier2 cursorSource;

  /**
   * Resolved through get rather than create, as are executorHelper, lockFactory and
   * requestFactory.
   */
  public final TimerFactory timerFactory;

  public final SingletonProvider statsSource;

  public final SingletonProvider locationSource;

  public final SingletonProvider settingsSource;

  public final SingletonProvider routeSource;

  public final ExecutorHelper executorHelper;

  public final LockFactory lockFactory;

  public final RequestFactory requestFactory;

  public final SingletonProvider noteSource;

  public final SingletonProvider pointSource;

  public final SingletonProvider clockSource;

  public final SingletonProvider flagSource;

  public final SingletonProvider sessionSource;

  public final SingletonProvider versionSource;

  public final SingletonProvider metricsSource;

  public final SingletonProvider keySource;

  public final SingletonProvider nodeSource;

  public final SingletonProvider optionSource;

  public final SingletonProvider tileSource;

  public final SingletonProvider mapSource;

  public final SingletonProvider bundleSource;

  /**
   * Stores every argument as given with no checks, so a null source fails only later, when create
   * dereferences it.
   */
  public ReportViewProvider(SingletonProvider contextSource, ValueSupplier mapConfig,
      ValueSupplier2 jsonSource,
      ValueSupplier2 cursorSource, TimerFactory timerFactory, SingletonProvider statsSource,
      SingletonProvider locationSource, SingletonProvider settingsSource,
      SingletonProvider routeSource, ExecutorHelper executorHelper, LockFactory lockFactory,
      RequestFactory requestFactory, SingletonProvider noteSource,
      SingletonProvider pointSource, SingletonProvider clockSource,
      SingletonProvider flagSource, SingletonProvider sessionSource,
      SingletonProvider versionSource, SingletonProvider metricsSource,
      SingletonProvider keySource, SingletonProvider nodeSource,
      SingletonProvider optionSource, SingletonProvider tileSource,
      SingletonProvider mapSource, SingletonProvider bundleSource) {
    this.contextSource = contextSource;
    this.mapConfig = mapConfig;
    this.jsonSource = jsonSource;
    this.cursorSource = cursorSource;
    this.timerFactory = timerFactory;
    this.statsSource = statsSource;
    this.locationSource = locationSource;
    this.settingsSource = settingsSource;
    this.routeSource = routeSource;
    this.executorHelper = executorHelper;
    this.lockFactory = lockFactory;
    this.requestFactory = requestFactory;
    this.noteSource = noteSource;
    this.pointSource = pointSource;
    this.clockSource = clockSource;
    this.flagSource = flagSource;
    this.sessionSource = sessionSource;
    this.versionSource = versionSource;
    this.metricsSource = metricsSource;
    this.keySource = keySource;
    this.nodeSource = nodeSource;
    this.optionSource = optionSource;
    this.tileSource = tileSource;
    this.mapSource = mapSource;
    this.bundleSource = bundleSource;
  }

  @Override
  public final Object create() {
    // The context is resolved first, the module-backed values next, then the remaining sources in
    // field order.
    Context context = (Context) contextSource.create();
    ServiceRegistry registry = (ServiceRegistry) mapConfig.module.first;
    KmlUtils.checkProvidesNonNull(registry);
    JSONObject json = (JSONObject) jsonSource.module.first;
    KmlUtils.checkProvidesNonNull(json);
    AdRequestDispatcher dispatcher = (AdRequestDispatcher) cursorSource.module.second;
    KmlUtils.checkProvidesNonNull(dispatcher);
    ReportTimer timer = timerFactory.get();
    StatsStore stats = (StatsStore) statsSource.create();
    LocationStore location = (LocationStore) locationSource.create();
    SettingsStore settings = (SettingsStore) settingsSource.create();
    RouteStore route = (RouteStore) routeSource.create();
    TaskExecutor executor = executorHelper.get();
    ReportLock lock = lockFactory.get();
    ReportRequest request = requestFactory.get();
    NoteStore note = (NoteStore) noteSource.create();
    PointStore point = (PointStore) pointSource.create();
    ReportClock clock = (ReportClock) clockSource.create();
    FlagStore flag = (FlagStore) flagSource.create();
    SessionStore session = (SessionStore) sessionSource.create();
    VersionInfo version = (VersionInfo) versionSource.create();
    MetricsStore metrics = (MetricsStore) metricsSource.create();
    ReportKeys keys = (ReportKeys) keySource.create();
    NodeStore node = (NodeStore) nodeSource.create();
    OptionStore option = (OptionStore) optionSource.create();
    TileStore tile = (TileStore) tileSource.create();
    // resolved, but not handed to the view
    MapStore map = (MapStore) mapSource.create();
    BundleStore bundle = (BundleStore) bundleSource.create();
    // bundle follows tile directly in the argument list because map is not passed; each call hands
    // the view freshly resolved values, and whether they are shared across calls depends on what
    // each provider returns.
    return new ReportView(context, registry, json, dispatcher, timer, stats, location, settings, route, executor, lock, request, note, point, clock, flag, session, version, metrics, keys, node, option, tile, bundle);
  }
}
