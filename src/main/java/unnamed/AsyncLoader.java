/*
 * Bundles a cache directory, executor, serializer and clock. enqueue wraps the callback with this
 * loader in a BackgroundTask2, passes it and the executor to om0.Z, and returns that FutureResult.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.ExecutorService;

public final class AsyncLoader {
  public final ValueSerializer serializer;
    public final File cacheDir;
    public final ExecutorService executor;
  public final e57 clock;

  public AsyncLoader(File cacheDir, ExecutorService executor, ValueSerializer serializer, e57 clock) {
    this.cacheDir = cacheDir;
      this.executor = executor;
    this.serializer = serializer;
    this.clock = clock;
  }

  public final FutureResult enqueue(Object callback) {
      return om0.Z(new BackgroundTask2(this, callback, (byte) 12), executor);
  }
}
