/*
 * Click handler for the ListMeasure3DActivity dialogs about the camera permission. Mode 0 opens
 * the system app-details settings screen for this app's package, and every other mode asks for
 * CAMERA again. Both branches dismiss the dialog first.
 */
package unnamed;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.ListMeasure3DActivity;

public final class PermissionDialogListener implements DialogInterface.OnClickListener{
    public final ListMeasure3DActivity activity;
    public final byte mode;

    public PermissionDialogListener(ListMeasure3DActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ListMeasure3DActivity activity = this.activity;
        switch (mode) {
            case 0:
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_NEW_TASK starts the settings screen as its own task.
                activity.startActivity(intent);
                break;
            default:
                dialog.dismiss();
                // Request code 10 is the requestCode that the activity's permission-result
                // callback will receive.
                ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.CAMERA }, 10);
                break;
        }
    }
}
