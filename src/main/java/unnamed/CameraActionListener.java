/*
 * Handles a button click whose effect is fixed by the action byte given at construction, reading
 * and changing state on the owning CameraActivity. Action 0 opens the last captured photo in an
 * external viewer. Action 1 fires a flash animation and captures a photo, first looking up an
 * address on the activity's executor when a network is available. Action 2 flips between back and
 * front camera and then asks the camera provider for a rebind. Every other value opens the
 * watermark dialog.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.common.util.concurrent.ListenableFuture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;


import info.evdeza.utmgeomap.CameraActivity;
import info.evdeza.utmgeomap.R;

public final class CameraActionListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; any value other than 0, 1 and 2 falls through to the watermark
     * dialog.
     */
    public final byte action;
    public final CameraActivity activity;

    public CameraActionListener(CameraActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        byte action = this.action;
        CameraActivity activity = this.activity;
        switch (action) {
            case 0:
                int i = CameraActivity.DEFAULT_VALUE;
                try {
                    // A null lastPhotoUri means no photo has been captured yet, so a toast is
                    // shown and no intent is sent.
                    if (activity.lastPhotoUri == null) {
                        Toast.makeText(activity, activity.getString(R.string.take_new_picture_to_preview), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setDataAndType(activity.lastPhotoUri, "image/*");
                        // The viewing app is given read access to the content URI so it can open a
                        // photo it does not own.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, "No gallery app found", Toast.LENGTH_SHORT).show();
                        }

                    }
                    return;
                } catch (Exception e) {
                    Toast.makeText(activity, "Error: image not found.", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 1:
                int i2 = CameraActivity.DEFAULT_VALUE;
                CameraActivity cameraActivity = this.activity;
                // When isRecording is false, no capture happens and the user gets a "GPS not
                // ready" dialog instead.
                if (cameraActivity.isRecording) {
                    View flashOverlay = cameraActivity.findViewById(R.id.flashOverlay);
                    if (flashOverlay != null) {
                        // The overlay starts at 0.8 alpha, fades to 0 over 120 ms, and then runs a
                        // ViewTask on itself.
                        flashOverlay.setAlpha(0.8f);
                        flashOverlay.setVisibility(View.VISIBLE);
                        flashOverlay.animate()
                                .alpha(0.0f).setDuration(120L).withEndAction(new ViewTask(flashOverlay, (byte) 0)).start();
                    }
                    if (CoordinateFormatter.isNetworkAvailable(cameraActivity)) {
                        // The coordinates are read now, on the click, so the background task uses
                        // the position from the moment of the tap.
                        double latitude = cameraActivity.lastLatitude;
                        double longitude = cameraActivity.lastLongitude;
                        cameraActivity.showProgress(cameraActivity.getString(R.string.getting_address));
                        cameraActivity.executor.execute(new CameraTask(cameraActivity, latitude, longitude, (byte) 0));
                    } else {
                        // With no network, any earlier address is cleared before the capture
                        // starts directly.
                        cameraActivity.address = null;
                        cameraActivity.takePicture();
                    }
                } else {
                    String title = cameraActivity.getString(R.string.camera_gps_not_ready);
                    String message = cameraActivity.getString(R.string.camera_gps_not_ready_caption);
                    // The dialog is built only while the activity is not finishing, so it is never
                    // attached to a window that is going away.
                    if (!cameraActivity.isFinishing()) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(cameraActivity, R.style.NormalButtonDialogTheme);
                        builder.setTitle(title);
                        builder.setMessage(message);
                        StringFormatter2.showWithButton(builder, "", null);

                    }
                }
                return;
            case 2:
                int i3 = CameraActivity.DEFAULT_VALUE;
                if (activity.isBackCamera) {
                    activity.isBackCamera = false;
                } else {
                    activity.isBackCamera = true;
                }
                ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(activity);
                // The rebind task runs on the main thread once the provider future completes, and
                // it uses the isBackCamera value just set.
                providerFuture.addListener(new TaskRunnable(activity, providerFuture, (byte) 3), ContextCompat.getMainExecutor(activity));
                return;
            default:
                int i4 = CameraActivity.DEFAULT_VALUE;
                new WatermarkDialogFragment().show(activity.getSupportFragmentManager(), "WatermarkDialogFragment");
                return;
        }
    }
}
