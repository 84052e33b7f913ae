/*
 * One background job whose behaviour depends on which constructor built it. Mode 0 asks AdIdHelper
 * whether debug logging is on for a Context and records the answer in ConnectionAuditor's shared
 * fields. Mode 1 configures a reporter while holding its host's lock. Mode 2 loads a cached
 * bitmap, optionally blurs it with RenderScript, and posts the resulting drawable to a handler.
 * The target field keeps the constructor argument, and run casts it back according to mode, so
 * mode and target type must stay paired.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class BackgroundJob extends AbstractState {
   /**
    * Picks the branch in run: 0 expects a Context, 1 a ReporterHost, and any other value takes the
    * bitmap branch with a BackgroundHost.
    */
   public final byte mode;
   public final Object target;

   public BackgroundJob(Context context) {
      super((byte)7);
      this.mode = (byte)0;
      this.target = context;
   }

   public BackgroundJob(BackgroundHost host) {
      super((byte)7);
      this.mode = (byte)2;
      this.target = host;
   }

   public BackgroundJob(ReporterHost host) {
      super((byte)7);
      this.mode = (byte)1;
      // Only this constructor null-checks its argument, so a null ReporterHost fails here rather
      // than later inside run.
      Objects.requireNonNull(host);
      this.target = host;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         // try to extract ads id,then update the state of ads logging enablement
         case 0:
            // Defaults to false, so a failed lookup is recorded as logging disabled.
            boolean enabled = false;

            fetch: {
               Exception error;
               try {
                  enabled = AdIdHelper.isAdIdFakeForDebugLogging((Context)this.target);
                  // On success this leaves the labelled block and skips the error log below.
                  break fetch;
               } catch (IOException e) {
                  error = e;
               } catch (IllegalStateException e) {
                  error = e;
               } catch (AdIdException e) {
                  error = e;
               }

               int flags = ChunkedLogger.DEFAULT_FLAGS;
               ChunkedLogger.error("Fail to get isAdIdFakeForDebugLogging", error);
            }

            // Both fields are updated together under ConnectionAuditor.lock. This runs even after
            // a failed lookup, so the flag is then marked as set with the value false.
            synchronized (ConnectionAuditor.lock) {
               ConnectionAuditor.debugLoggingSet = true;
               ConnectionAuditor.debugLoggingEnabled = enabled;
            }

            String enabledText = String.valueOf(enabled);
            // 38 is the length of the literal prefix, so "true" needs exactly 42 characters and
            // the builder never grows.
            StringBuilder builder = new StringBuilder(enabledText.length() + 38);
            builder.append("Update ad debug logging enablement as ").append(enabledText);
            String message = builder.toString();
            int logFlags = ChunkedLogger.DEFAULT_FLAGS;
            ChunkedLogger.info(message);
            break;
         case 1:
            ReporterHost host = (ReporterHost)this.target;
            // The helper is built from the host's context and settings before the lock is taken,
            // keeping the locked section short.
            CameraHelper helper = new CameraHelper(host.context, host.settings.value);
            // Configuration runs under the host's lock. An IllegalArgumentException is logged as a
            // warning and swallowed, so this branch does not throw it.
            synchronized (host.lock) {
               try {
                  ObjectPool pool = AppContext.instance.objectPool;
                  ObjectPool.configure(host.reporter, helper);
               } catch (IllegalArgumentException e) {
                  int flags = ChunkedLogger.DEFAULT_FLAGS;
                  ChunkedLogger.warn("Cannot config CSI reporter.", e);
               }
            }
            break;
         default:
            // asynchronous process bitmap data
            BackgroundHost owner = (BackgroundHost)this.target;
            // The bitmap is looked up by key in the shared cache. If there is no entry, the job
            // ends silently and nothing is posted.
            Bitmap bitmap = (Bitmap)((ConcurrentHashMap)AppContext.instance.bitmapCache.entries).get(owner.config.options.bitmapKey);
            if (bitmap != null) {
               BlurOptions options = owner.config.options;
               boolean blurEnabled = options.blurEnabled;
               float radius = options.blurRadius;
               Context context = owner.context;
               BitmapDrawable drawable;
               // ScriptIntrinsicBlur accepts radii in (0, 25]. With blur disabled or a radius
               // outside that range, the original bitmap is used, so a radius of 30 gives no blur
               // and 10 is blurred.
               if (!blurEnabled || radius <= 0.0F || radius > 25.0F) {
                  drawable = new BitmapDrawable(context.getResources(), bitmap);
               } else {
                  try {
                     Bitmap imgIn = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                     Bitmap imgOut = Bitmap.createBitmap(imgIn);
                     RenderScript script = RenderScript.create(context);
                     // U8_4 is four 8-bit channels per pixel, matching the bitmaps passed to
                     // createFromBitmap.
                     ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
                     Allocation input = Allocation.createFromBitmap(script, imgIn);
                     Allocation output = Allocation.createFromBitmap(script, imgOut);
                     blur.setRadius(radius);
                     blur.setInput(input);
                     blur.forEach(output);
                     // The blurred pixels are in the output allocation until copyTo writes them
                     // into imgOut, which then backs the drawable.
                     output.copyTo(imgOut);
                     drawable = new BitmapDrawable(context.getResources(), imgOut);
                  } catch (RuntimeException e) {
                     drawable = new BitmapDrawable(context.getResources(), bitmap);
                  }
               }

               // The drawable is handed to AdSettings.handler inside a CallableTask, so it is used
               // on that handler's thread instead of this one.
               AdSettings.handler.post(new CallableTask(this, drawable, (byte)18));
            }
      }

   }
}
