/*
 * Dialog click handler for TargetCompass's camera permission prompts. Mode 0 asks for the camera
 * permission again, and any other mode opens this app's system settings page so the user can grant
 * it there.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.TargetCompass;

public final class PermissionDialogListener3 implements DialogInterface.OnClickListener {
   public final byte mode;
   public final TargetCompass compass;

   public PermissionDialogListener3(TargetCompass compass, byte mode) {
      this.mode = mode;
      this.compass = compass;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      byte currentMode = this.mode;
      TargetCompass target = this.compass;
      switch (currentMode) {
         case 0:
            dialog.dismiss();
            // Request code 10 identifies this request when the result comes back to the activity's
            // permission callback.
            ActivityCompat.requestPermissions(target, new String[]{"android.permission.CAMERA"}, 10);
            break;
         default:
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // A package: URI built from the activity's own package name points the settings screen
            // at this app's details page.
            intent.setData(Uri.fromParts("package", target.getPackageName(), (String)null));
            // NEW_TASK starts the settings screen as a separate task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            target.startActivity(intent);
      }

   }
}
