/*
 * Runs UI work for several activities, chosen by a byte action code, with the target and payload
 * cast to whatever types that action expects. Actions 2, 3 and 6 bind CameraX use cases once a
 * ProcessCameraProvider future is available. Actions 4 and 7 forward a saved photo Uri to the
 * camera activity held by a PhotoCaptureCallback. Action 24 installs terrain buffers into the DTM
 * 3D view, and action 25 shares a PNG image through a chooser. Any other code is ignored, and a
 * target or payload that does not match its action throws ClassCastException.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import com.google.common.util.concurrent.ListenableFuture;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;

import info.evdeza.utmgeomap.ArActivity;
import info.evdeza.utmgeomap.CameraActivity;
import info.evdeza.utmgeomap.CameraGeneralActivity;
import info.evdeza.utmgeomap.DTM3DViewActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskRunnable implements Runnable {

    /**
     * Both are untyped so one class can serve every action. run() casts each one to the type its
     * action requires.
     */
    public final Object target, payload;

    /**
     * Action code that selects the case run() executes.
     */
    public final byte action;

    public TaskRunnable(Object target, Object payload, byte action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Does nothing if the activity is finishing or destroyed. Empty buffers show the empty view
     * and hide the legend. Otherwise the buffers go to the renderer under its lock, camera preset
     * 1 is applied, the legend texts are filled in and shown, and a render is requested.
     */
    private final void applyTerrainStats() {
        final DTM3DViewActivity activity = (DTM3DViewActivity) this.target;
        final TerrainBuffers result = (TerrainBuffers) this.payload;

        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.terrainData = result;
            activity.progressView.setVisibility(View.GONE);
            if (result.isEmpty()) {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.legendCard.setVisibility(View.GONE);
                return;
            }
            final DtmRenderer renderer = activity.renderer;
            // terrain and dataChanged are set under the same lock, so any code that locks the
            // renderer sees both change together.
            synchronized (renderer.lock) {
                renderer.terrain = result;
                renderer.dataChanged = true;
            }
            activity.applyCameraPreset(1, false);
            activity.legendMax.setText(activity.getString(R.string.dtm3d_max, new Object[]{activity.formatElevation(result.maxElevation)}));
            activity.legendMin.setText(activity.getString(R.string.dtm3d_min, new Object[]{activity.formatElevation(result.minElevation)}));
            // "%,d" groups digits by the default locale. For example, 12345 triangles prints as
            // 12,345 in an English locale.
            activity.legendTriangles.setText(activity.getString(R.string.dtm3d_triangles, new Object[]{String.format(Locale.getDefault(), "%,d", new Object[]{result.triangleCount})}));
            activity.updateExaggerationLabel();
            activity.legendCard.setVisibility(View.VISIBLE);
            activity.surfaceView.requestRender();
        }

    }

    @Override
    public final void run() {
        int type = this.action;
        switch (type) {
            case 25: {
                final DTM3DViewActivity activity = (DTM3DViewActivity) this.target;
                final Uri uri = (Uri) this.payload;
                // Checked first so that no toast or chooser is started on an activity that is
                // closing.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // A null Uri means there is no image to share, so a failure toast is shown
                    // instead.
                    if (uri == null) {
                        Toast.makeText(activity, activity.getString(R.string.dtm3d_share_failed), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/png");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        // Putting the Uri in ClipData as well as in the extra, together with the
                        // read-permission flag, grants the receiving app read access to that
                        // content Uri.
                        intent.setClipData(ClipData.newRawUri("", uri));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.dtm3d_share)));
                    }
                }
                break;
            }
            case 24: {
                applyTerrainStats();
                break;
            }
            case 7: {
                // For this action the target is the capture callback, and the activity that
                // receives the saved Uri is its host.
                PhotoCaptureCallback result = (PhotoCaptureCallback) this.target;
                Uri uri = (Uri) this.payload;

                CameraGeneralActivity activity = (CameraGeneralActivity) result.host;
                activity.onImageSaved(uri);
                break;
            }
            case 6: {
                final CameraGeneralActivity activity = (CameraGeneralActivity) this.target;
                final ListenableFuture<ProcessCameraProvider> future = (ListenableFuture<ProcessCameraProvider>) this.payload;

                try {
                    // get() waits for the provider if the future has not completed. A failure or
                    // interruption lands in the catch and is only logged.
                    ProcessCameraProvider provider = future.get();
                    // Preview: show the live camera feed
                    final Preview preview = new Preview.Builder().build();
                    preview.setSurfaceProvider(activity.previewView.getSurfaceProvider());

                    activity.imageCapture = new ImageCapture.Builder().build();

                    // Select back or front camera
                    int lensFacing = activity.isRearCamera ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT;
                    final CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
                    // unbindAll removes use cases from any earlier bind, such as one for the other
                    // lens, so only the new preview and capture stay bound.
                    provider.unbindAll();
                    // Bind to lifecycle — handles open/close automatically
                    activity.cameraControl = provider.bindToLifecycle(activity, cameraSelector, preview, activity.imageCapture);
                    activity.setupGestureListeners();
                    // Zoom state is observed with the activity as lifecycle owner. This case
                    // passes byte 1 to ZoomStateObserver, while case 3 passes 0 for
                    // CameraActivity.
                    activity.cameraControl.getCameraInfo().getZoomState().observe(activity, new ZoomStateObserver(activity, (byte) 1));
                } catch (ExecutionException | InterruptedException e) {
                    Log.e("CameraX", "Use case binding failed", e);
                }
                break;
            }

            case 4: {
                final PhotoCaptureCallback result = (PhotoCaptureCallback) this.target;
                final Uri uri = (Uri) this.payload;

                CameraActivity activity = (CameraActivity) result.host;
                activity.onImageSaved(uri);
                break;
            }
            // Performs the same binding as case 6, but for CameraActivity. The result is stored in
            // camera, lensFacing comes from isBackCamera, and setupZoomGestures is called.
            case 3: {
                final CameraActivity activity = (CameraActivity) this.target;
                final ListenableFuture<ProcessCameraProvider> future = (ListenableFuture<ProcessCameraProvider>) this.payload;

                try {
                    ProcessCameraProvider provider = future.get();
                    // Preview: show the live camera feed
                    final Preview preview = new Preview.Builder().build();
                    preview.setSurfaceProvider(activity.previewView.getSurfaceProvider());

                    activity.imageCapture = new ImageCapture.Builder().build();

                    // Select back or front camera
                    int lensFacing = activity.isBackCamera ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT;
                    final CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
                    provider.unbindAll();
                    // Bind to lifecycle — handles open/close automatically
                    activity.camera = provider.bindToLifecycle(activity, cameraSelector, preview, activity.imageCapture);
                    activity.setupZoomGestures();
                    activity.camera.getCameraInfo().getZoomState().observe(activity, new ZoomStateObserver(activity, (byte) 0));
                } catch (ExecutionException | InterruptedException e) {
                    Log.e("CameraX", "Use case binding failed", e);
                }
                break;
            }
            // Binds only a preview to the default back camera, with no image capture. Any
            // exception, not only execution or interruption, is shown in a long toast with its
            // message.
            case 2: {
                final ArActivity activity = (ArActivity) this.target;
                final ListenableFuture<ProcessCameraProvider> future = (ListenableFuture<ProcessCameraProvider>) this.payload;

                try {
                    ProcessCameraProvider provider = future.get();
                    // Preview: show the live camera feed
                    final Preview preview = new Preview.Builder().build();
                    preview.setSurfaceProvider(activity.previewView.getSurfaceProvider());

                    final CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

                    provider.unbindAll();

                    // Bind to lifecycle — handles open/close automatically
                    provider.bindToLifecycle(activity, cameraSelector, preview);

                } catch (Exception e) {
                    Toast.makeText(activity, "Camera error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
            }
            // Any other action does nothing.
        }
    }

}
