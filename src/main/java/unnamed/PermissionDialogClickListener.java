package unnamed;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.GpsActivity;

/**
 * Yes on a permission dialog of GpsActivity. Kind 0 (the rationale after a refusal) opens this
 * app's system settings page, where the permission can be granted; kind 1 asks again for the
 * camera with request code 10, which onRequestPermissionsResult answers.
 */
public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final GpsActivity activity;
    public final byte mode;

    public PermissionDialogClickListener(GpsActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (mode) {
            case 0: {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            }
            default:
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 10);
                break;
        }
    }
}
