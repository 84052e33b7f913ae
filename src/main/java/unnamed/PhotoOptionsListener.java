/*
 * Handles clicks in the photo dialogs of the 3D measure detail screen, with the action byte
 * choosing the role. Action 0 opens this app's page in system settings, and action 1 is the photo
 * menu for taking, picking, watermarking, deleting and help. Any other action requests the camera
 * permission. Taking a photo first checks that a camera exists and then checks the permission.
 * When the permission is missing and a rationale is due, the rationale's Yes button is another
 * instance of this class with action 2, so the permission request runs from that dialog.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.CameraGeneralActivity;
import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

public final class PhotoOptionsListener implements DialogInterface.OnClickListener {
   public final byte action;
   public final MeasureDetail3DActivity activity;

   public PhotoOptionsListener(MeasureDetail3DActivity activity, byte action) {
      this.action = action;
      this.activity = activity;

   }

   @Override
   public final void onClick(DialogInterface dialog, int position) {
      MeasureDetail3DActivity activity = this.activity;
      switch (this.action) {
         case 0:
            dialog.dismiss();
            Intent settingsIntent = new Intent();
            settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI uses the app's own package name so settings opens this app's details
            // page; it has to match the installed package.
            Uri appUri = Uri.fromParts("package", "info.evdeza.utmgeomap", null);
            settingsIntent.setData(appUri);
            // Started as a new task so settings runs outside this activity's stack.
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(settingsIntent);
            return;
         case 1:
            dialog.dismiss();
            switch (position) {
               case 0:
                  // FEATURE_CAMERA_ANY is true for a front, back or external camera.
                  boolean hasCamera = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
                  if (hasCamera) {
                     String cameraPermission = Manifest.permission.CAMERA;
                     int permissionStatus = ContextCompat.checkSelfPermission(activity, cameraPermission);
                     if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                        // The rationale flag is true after an earlier denial; false means a first
                        // request or a denial with "don't ask again", which goes to the info
                        // dialog whose OK uses PhotoConfirmListener mode 1.
                        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, cameraPermission);
                        if (shouldShowRationale) {
                           if (!activity.isFinishing()) {
                              MaterialAlertDialogBuilder dialog1 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                              String rationaleMsg = activity.getString(R.string.permission_required_to_access_camera);
                              dialog1.setMessage(rationaleMsg);
                              // Yes reaches the default branch below, which requests CAMERA with
                              // request code 101.
                              dialog1.setPositiveButton(activity.getString(R.string.yes), new PhotoOptionsListener(activity, (byte)2));
                              dialog1.setNegativeButton(activity.getString(R.string.cancel), new CancelListener4((byte)11));
                              dialog1.show();
                           }

                        } else {
                           String infoMsg = activity.getString(R.string.you_need_to_grant_access_to_camera);
                           PhotoConfirmListener confirmListener = new PhotoConfirmListener(activity, (byte)1);
                           if (!activity.isFinishing()) {
                              MaterialAlertDialogBuilder dialog2 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                              dialog2.setMessage(infoMsg);
                              dialog2.setPositiveButton(activity.getString(R.string.ok), confirmListener);
                              dialog2.setNegativeButton(activity.getString(R.string.cancel), null);
                              dialog2.create().show();
                           }

                        }
                     } else {
                        Intent intent;
                        intent = new Intent(activity, CameraGeneralActivity.class);
                        // The camera screen receives the measure id, featureCode "1" and the photo
                        // slot as a string, so photoTarget 2 becomes "2".
                        intent.putExtra("id", activity.measureId);
                        intent.putExtra("featureCode", "1");
                        intent.putExtra("photoNumber", String.valueOf(activity.photoTarget));
                        activity.startActivity(intent);
                     }
                  } else {
                     String noCameraMsg = activity.getString(R.string.cannot_perform_this_task);
                     Toast noCameraToast = Toast.makeText(activity, noCameraMsg, Toast.LENGTH_SHORT);
                     noCameraToast.show();
                  }
                  break;
               case 1:
                  Intent galleryIntent = new Intent("android.intent.action.PICK");
                  galleryIntent.setType("image/*");
                  // Request code 102 marks the gallery pick; the activity's result handler has to
                  // match it.
                  activity.startActivityForResult(galleryIntent, 102);//buka gallery
                  break;

               case 2:
                  WatermarkDialogFragment watermarkDialog = new WatermarkDialogFragment();
                  watermarkDialog.show(activity.getSupportFragmentManager(), "WatermarkDialogFragment");
                  break;

               case 3:
                  if (!activity.isFinishing()) {
                     // The red theme marks the delete confirmation; Yes goes to
                     // PhotoConfirmListener mode 0.
                     MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                     builder.setTitle(activity.getString(R.string.confirmation));
                     builder.setMessage(activity.getString(R.string.are_you_sure_to_delete_photo));
                     builder.setPositiveButton(activity.getString(R.string.yes), new PhotoConfirmListener(activity, (byte)0));
                     builder.setNegativeButton(activity.getString(R.string.no), new DismissDialogClickListener((byte)18));
                     builder.show();
                  }
                  break;
               case 4:
                  // Any exception from starting the web view screen becomes a short toast instead
                  // of a crash.
                  try {
                     Intent intent = new Intent(activity, WebViewActivity.class);
                     String url = "https://maps.example/blog/add_photo.html";
                     intent.putExtra("url", url);
                     activity.startActivity(intent);
                  } catch (Exception e) {
                     String errMsg = activity.getString(R.string.failed_to_open_browser);
                     Toast errToast = Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT);
                     errToast.show();
                  }
                  break;
            }
            break;
         default:
            // Reached by action 2 from the rationale dialog; request code 101 lets the activity
            // match the permission result.
            dialog.dismiss();
            String cameraPermission = Manifest.permission.CAMERA;
            ActivityCompat.requestPermissions(activity, new String[]{cameraPermission}, 101);
      }

   }
}
