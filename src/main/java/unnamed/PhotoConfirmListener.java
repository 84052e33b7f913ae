/*
 * onClick first closes the dialog; kind 0 then clears one of the measurement's three photo slots,
 * and any other kind opens the system app-details screen for this package.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.R;

/**
 * Dialog buttons of MeasureDetail3DActivity's photo menu: kind 0 deletes the photo of the chosen
 * slot (photoTarget), kind 1 opens the app's settings page to grant the camera.
 */
public final class PhotoConfirmListener implements DialogInterface.OnClickListener {
    public final MeasureDetail3DActivity activity;
    public final byte kind;

    public PhotoConfirmListener(MeasureDetail3DActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MeasureDetail3DActivity activity = this.activity;
        if (kind == 0) {
            // photoTarget 1 and 2 pick their own slots; any other value, 3 included, clears slot
            // 3.
            if (activity.photoTarget == 1) {
                // The database column is set to null first, then the path field and the image
                // view, so the record, the screen and the shown picture agree.
                activity.measureDb.updateRoute3dPhoto(activity.measureId, null);
                activity.image1Path = null;
                activity.image1View.setImageDrawable(null);
            } else if (activity.photoTarget == 2) {
                activity.measureDb.updateRoute3dPhoto2(activity.measureId, null);
                activity.image2Path = null;
                activity.image2View.setImageDrawable(null);
            } else {
                activity.measureDb.updateRoute3dPhoto3(activity.measureId, null);
                activity.image3Path = null;
                activity.image3View.setImageDrawable(null);
            }
            Toast.makeText(activity, activity.getString(R.string.image_deleted), Toast.LENGTH_SHORT).show();
            return;
        }
        // Every kind other than 0 reaches this; the package URI sends the user to this app's own
        // settings page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
