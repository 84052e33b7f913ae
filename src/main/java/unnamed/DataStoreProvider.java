/*
 * Turns a ServiceClient task into a ResultStream and builds the cache request whose result that
 * stream carries. buildCache takes the client's looper, wraps it with the given CacheWrapper in a
 * SettingsStore and builds a per-process key. It packs these into a DrmConfig and a
 * RequestBuilder, runs the request on the repository and passes the returned task through
 * toObservable.
 */
package unnamed;

import android.os.Looper;

public final class DataStoreProvider {
   public final ServiceClient repository;

   public DataStoreProvider(ServiceClient phenotypeClient){
      repository = phenotypeClient;
   }

   public static ResultStream toObservable(ClientTask task){
      ResultBridge subscription = new ResultBridge();
      subscription.task = task;
      InlineExecutor executor = InlineExecutor.INSTANCE;
      // The listener is registered with the shared InlineExecutor, so the task's completion is
      // forwarded into the bridge.
      task.addCompletionListener(executor, new TaskListener(subscription));
      final int flags = FlowDefaults.bufferSize;
      ResultStream observable = new ResultStream(subscription, ApiFailure.class, ErrorMapper.DEFAULT);
      // The bridge is attached only after the stream exists, so each holds a reference to the
      // other.
      subscription.attach(observable, DescriptorHelper.wrap(executor, observable));
      return observable;
   }

   public final ResultStream buildCache(CacheWrapper cacheWrapper){
      CacheWrapper wrapper = cacheWrapper;

      String clientName = ConfigClient.class.getSimpleName();
      ApiClient dsBase = repository;
      Looper looper = dsBase.looper;
      // Fails early with the given message if the client has no looper, before any store is built.
      GeocodeService.checkNotNull(looper, "Looper must not be null");
      SettingsStore store = new SettingsStore(looper, wrapper, clientName);

      // Key is the process name joined with the identity hash of the client class
      String packageName = ProcessInfo.currentProcessName();
      String str;
      if (packageName == null) {
         // With no process name, every caller shares this single fixed key.
         str = "__PH_INTERNAL__NO_PROCESS__";
      } else {
         int identityHash = System.identityHashCode(ConfigClient.class);
         // A process named "com.app" with identity hash 12345 gives the key "com.app|12345"; the
         // builder's capacity is sized exactly for that string.
         str = new StringBuilder(packageName.length() + 1 + String.valueOf(identityHash).length())
                 .append(packageName)
                 .append('|')
                 .append(identityHash)
                 .toString();
      }

      DrmConfig config = new DrmConfig();
      config.client = dsBase;
      config.key = str;
      config.store = store;

      RequestMode mode = RequestMode.DEFAULT;

      RequestBuilder busForStore = new RequestBuilder();
      busForStore.store = store;
      busForStore.config = config;
      busForStore.mode = mode;
      busForStore.features = new ApiFeature[]{Objects2.DEFAULT_FEATURE};
      // The request is built with a single default feature and auto-resolve turned off.
      busForStore.autoResolve = false;

      return toObservable(dsBase.execute(busForStore.build()));
   }
}
