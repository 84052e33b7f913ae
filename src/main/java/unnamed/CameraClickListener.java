/*
 * Handles clicks on the camera screen, with the mode byte choosing the action. Mode 0 opens the
 * last photo in a viewer app, 1 fades in an overlay and takes a picture, 2 switches between rear
 * and front camera, and any other value opens the watermark dialog. In mode 1, when the position
 * came from GPS and a network is available, the address is looked up on the executor before the
 * shot; otherwise the address is cleared and the picture is taken at once.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.common.util.concurrent.ListenableFuture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;


import info.evdeza.utmgeomap.CameraGeneralActivity;
import info.evdeza.utmgeomap.R;

public final class CameraClickListener implements View.OnClickListener {
  public final byte mode;

  public final CameraGeneralActivity activity;

  @Override
  public final void onClick(View view) {
    switch (this.mode) {
      case 0: {
        CameraGeneralActivity cameraGeneralActivity=this.activity;
        try {
          if (cameraGeneralActivity.lastPhotoUri == null) {
            // No photo has been taken yet, so the user only gets a hint instead of a viewer.
            String str=cameraGeneralActivity.getString(R.string.take_new_picture_to_preview);
            Toast.makeText(cameraGeneralActivity,str,Toast.LENGTH_SHORT).show();
          } else {
            Intent intent=new Intent("android.intent.action.VIEW");
            intent.setDataAndType(cameraGeneralActivity.lastPhotoUri,"image/*");
            // Through this flag the viewer app gets read access to the photo's content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
              cameraGeneralActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
              Toast.makeText(cameraGeneralActivity,"No gallery app found",Toast.LENGTH_SHORT).show();
            }
          }
        } catch (Exception e) {
          Toast.makeText(cameraGeneralActivity,"Error: image not found.",Toast.LENGTH_SHORT).show();
        }
        return;
      }
      case 1: {
        CameraGeneralActivity cameraActivity=this.activity;
        View flashOverlay=cameraActivity.findViewById(R.id.flashOverlay);
        if (flashOverlay != null) {
          flashOverlay.setAlpha(0.8f);
          flashOverlay.setVisibility(View.VISIBLE);
          // The overlay fades from 0.8 to fully transparent over 120 ms, and ViewTask with mode 1
          // runs when the fade ends.
          flashOverlay.animate().alpha(0.0f).setDuration(120).withEndAction(new ViewTask(flashOverlay, (byte) 1)).start();
        }
        if (cameraActivity.fromGps) {
          if (CoordinateFormatter.isNetworkAvailable(cameraActivity)) {
              double lat = cameraActivity.latitude;
              double lng = cameraActivity.longitude;
              cameraActivity.showProgress(cameraActivity.getString(R.string.getting_address));
              // Latitude and longitude are copied at click time and handed to CameraTask mode 1,
              // which runs on the activity's executor while the progress message shows.
              cameraActivity.executor.execute(new CameraTask(cameraActivity, lat, lng, (byte) 1));
          } else {
              // Offline there is no lookup, so any earlier address is cleared before the picture
              // is taken.
              cameraActivity.address = null;
              cameraActivity.takePicture();
          }
        } else {
            cameraActivity.takePicture();
        }
        return;
      }
      case 2: {
        CameraGeneralActivity cameraGeneralActivity2=this.activity;
        // The facing flag is flipped before the camera provider is requested.
        if (cameraGeneralActivity2.isRearCamera) {
          cameraGeneralActivity2.isRearCamera=false;
        } else {
          cameraGeneralActivity2.isRearCamera=true;
        }
        ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(cameraGeneralActivity2);
        // Once the provider future completes, TaskRunnable mode 6 runs on the main thread with the
        // provider.
        providerFuture.addListener(new TaskRunnable(cameraGeneralActivity2,providerFuture,(byte)6),ContextCompat.getMainExecutor(cameraGeneralActivity2));
        return;
      }
      default: {
        CameraGeneralActivity cameraGeneralActivity3=this.activity;
        new WatermarkDialogFragment().show(cameraGeneralActivity3.getSupportFragmentManager(),"WatermarkDialogFragment");
        return;
      }
    }
  }

  public CameraClickListener(CameraGeneralActivity activity, byte mode) {
    this.mode=mode;
    this.activity=activity;
  }
}
