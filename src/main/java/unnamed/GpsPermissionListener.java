package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

/**
 * "Yes" of the location permission dialogs of the compass shortcut. Kind 0 (after a denial) opens
 * the app's system settings page; kind 1 (after the rationale) asks for fine location again with
 * request code 4, which the screen's onRequestPermissionsResult turns into the target compass.
 */
public final class GpsPermissionListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final BaseActivity activity;

    public GpsPermissionListener(BaseActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (this.kind) {
            case 0: {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(intent);
                return;
            }
            default:
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4);
                return;
        }
    }
}
