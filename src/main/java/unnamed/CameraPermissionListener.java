package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

/**
 * Yes button of the camera permission dialogs of the routes list and the route detail. Kind 0 (after a denial) opens
 * the app's settings page; kind 1 (the rationale) asks for the camera permission again, request 10.
 */
public final class CameraPermissionListener implements DialogInterface.OnClickListener {
    public final android.app.Activity activity;
    public final byte kind;

    public CameraPermissionListener(android.app.Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 0: {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return;
            }
            default:
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 10);
        }
    }
}
