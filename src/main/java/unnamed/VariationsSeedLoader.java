/*
 * Fetches the WebView variations header once per loader while the load flag is on. A supported,
 * non-empty header is Base64-decoded and parsed into a seed message, and also into an extended one
 * when that flag is set. When both the refresh and load flags are on, a follow-up task is
 * scheduled after the configured number of minutes. IllegalArgumentException and
 * RetryableIOException are sent to the error reporter instead of being thrown.
 */
package unnamed;

import android.util.Base64;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class VariationsSeedLoader {
   public String seedHeader;
   public SeedMessage seed;
   public ExtendedSeedMessage extendedSeed;
   public final AtomicBoolean loadStarted = new AtomicBoolean(false);

   public final ScheduledExecutorService executor;

   public VariationsSeedLoader(ScheduledExecutorService executor) {
      this.executor = executor;
   }

   public final void fetchOnce() {
      AdFlagKey loadKey = AdFlagKeys.LOAD_VARIATIONS;
      AdSettings2 settings = AdSettings2.INSTANCE;
      // getAndSet lets only the first call with the flag on proceed. loadStarted is never cleared,
      // so later calls do nothing, even after a failed load.
      if ((Boolean)settings.flags.get(loadKey) && !this.loadStarted.getAndSet(true)) {
         this.loadSeed();
      }
   }

   public final void loadSeed() {
      try {
         String header;
         if (FeatureChecker.isSupported("GET_VARIATIONS_HEADER")) {
            header = WebViewCompat.getVariationsHeader2();
         } else {
            header = null;
         }

         if (header != null && !header.isEmpty()) {
            this.seedHeader = header;
            // Flag value 10 is Base64.URL_SAFE (8) plus NO_WRAP (2).
            byte[] bytes = Base64.decode(header, 10);
            ParserOptions options = ParserOptions.getDefault();
            this.seed = SeedMessage.parseFrom(bytes, options);
            AdFlagKey extendedKey = AdFlagKeys.PARSE_EXTENDED_SEED;
            AdSettings2 settings = AdSettings2.INSTANCE;
            FlagStore flags = settings.flags;
            FlagStore refreshFlags = settings.flags;
            if ((Boolean)flags.get(extendedKey)) {
               options = ParserOptions.getDefault();
               this.extendedSeed = ExtendedSeedMessage.parseFrom(bytes, options);
            }

            if ((Boolean)refreshFlags.get(AdFlagKeys.REFRESH_VARIATIONS) && (Boolean)refreshFlags.get(AdFlagKeys.LOAD_VARIATIONS)) {
               MethodLoadTask task = new MethodLoadTask(this, (byte)29);
               ScheduledExecutorService scheduler = this.executor;
               // The delay is the REFRESH_INTERVAL_MINUTES flag read as an Integer count of
               // minutes, and the task gets this loader.
               scheduler.schedule(task, ((Integer)refreshFlags.get(AdFlagKeys.REFRESH_INTERVAL_MINUTES)).intValue(), TimeUnit.MINUTES);
            }
         }
      } catch (IllegalArgumentException | RetryableIOException e) {
         AppContext.instance.errorReporter.report("ChromeVariations", e);
      }
   }
}
