/*
 * A two-step screenshot pipeline for the 3D view, chosen by mode. Mode 0 stops if the activity is
 * finishing or destroyed; otherwise it puts the visible legend card onto the image and submits
 * mode 1 to the activity's executor, unless the executor is shut down. Mode 1 writes a PNG into
 * the cache, gets a FileProvider URI for it and posts that URI, which is null on failure, to the
 * main handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import info.evdeza.utmgeomap.DTM3DViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;

public final class ScreenshotTask implements Runnable {
  public final DTM3DViewActivity activity;
  public final Bitmap bitmap;
  public final byte mode;

  public ScreenshotTask(
      DTM3DViewActivity activity, Bitmap bitmap, byte mode) {
    this.mode = mode;
    this.activity = activity;
    this.bitmap = bitmap;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        ExecutorService executor = activity.executor;
        if (activity.isFinishing() || activity.isDestroyed()) {
          return;
        }

        if (activity.legendCard.getVisibility() == View.VISIBLE) {
          try {
            // A mutable copy is needed because a Canvas can draw only into a mutable bitmap;
            // translating by the card's left and top places the legend where it sits in its
            // parent.
            Bitmap combinedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(combinedBitmap);
            canvas.translate(activity.legendCard.getLeft(), activity.legendCard.getTop());
            activity.legendCard.draw(canvas);
            // The original is recycled only after the copy has been drawn, and only the copy goes
            // on to mode 1.
            bitmap.recycle();
            if (!executor.isShutdown()) {
              executor.execute(
                  new ScreenshotTask(activity, combinedBitmap, (byte) 1));
            }
            return;
          } catch (Exception e) {
          }
        }
        // Reached when the legend is hidden or when the compositing block throws; the bitmap is
        // then sent on without the legend.
        if (!executor.isShutdown()) {
          executor.execute(
              new ScreenshotTask(activity, bitmap, (byte) 1));
        }
        break;

      default:
        Uri screenshotUri = null;
        try {
          File cacheDir = new File(activity.getCacheDir(), "");
          if (!cacheDir.exists()) {
            cacheDir.mkdirs();
          }
          File outputFile = new File(cacheDir, "dtm_3d_view.png");
          try (FileOutputStream fos = new FileOutputStream(outputFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
          }
          // getUriForFile throws unless a FileProvider with this authority is declared for the
          // app, and in that case screenshotUri stays null.
          screenshotUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", outputFile);
        } catch (Exception e) {
        } finally {
          // Recycled in finally, so the bitmap is released whether or not writing succeeded.
          bitmap.recycle();
        }
        // Posted even when screenshotUri is null, so the receiving task sees failures as a null
        // URI.
        activity.mainHandler.post(
            new TaskRunnable(activity, screenshotUri, (byte) 25));
        break;
    }
  }
}
