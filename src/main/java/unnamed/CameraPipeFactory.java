/*
 * Builds a camera handle from a pipe configuration. It creates an action handler and a dialog
 * builder, combines them into an executor, and wraps the executor in the returned handle. The
 * construction runs inside a trace section named "CameraPipe", so its cost shows up in system
 * traces.
 */
package unnamed;

import android.os.Trace;

public abstract class CameraPipeFactory {
   public static final RefCounter LOCK = AtomicFlags.create(0);

   public static final CameraHandle createCameraPipe(PipeConfig config) {
      PipeExecutor executor;
      try {
         Trace.beginSection("CameraPipe");
         ActionHandler handler = new ActionHandler(config, (byte)7);
         // AlertDialog.Builder needs a Context, so config.settings must be one.
         androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(config.settings);
         executor = new PipeExecutor(handler, builder);
      } finally {
         Trace.endSection();
      }

      return new CameraHandle(executor);
   }
}
