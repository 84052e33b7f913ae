/*
 * Handles a button of a location-permission dialog. Mode 0 dismisses the dialog and opens a system
 * app-details settings page in a new task. Any other mode dismisses it and asks again for fine
 * location permission.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

public final class PermissionDialogListener2 implements DialogInterface.OnClickListener {
   public final byte mode;
   public final BaseActivity activity;

   public PermissionDialogListener2(BaseActivity activity, byte mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int i) {
      if (this.mode == 0) {
         dialogInterface.dismiss();
         // Open this app's system settings page so the user can grant the permission
         Intent intent = new Intent();
         intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
         intent.setData(Uri.fromParts("package", "com.example.utmgeomap", null));
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         this.activity.startActivity(intent);
      } else {
         dialogInterface.dismiss();
         // Request code 4 identifies this request when the activity receives the permission
         // result.
         ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4);
      }

   }
}
