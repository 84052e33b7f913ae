/*
 * Handles clicks from several dialogs on the marker detail screen, with actionKind choosing the
 * behavior. Kind 0 deletes the photo in the slot given by the activity's photoTarget: it deletes
 * the files named in the marker's database rows, clears the stored path, shows a placeholder image
 * and a toast. Kind 1 requests camera permission. Kind 2 either starts reverse geocoding of the
 * marker's "lat,long" text on the activity's executor or opens the address editor. Any other kind
 * shows the premium helper's geocoding dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.R;

public final class MarkerDetailDialogListener implements DialogInterface.OnClickListener {
    public final byte actionKind;
    public final MarkerDetailActivity activity;

    public MarkerDetailDialogListener(MarkerDetailActivity markerDetailActivity, byte actionId) {
        this.actionKind = actionId;
        this.activity = markerDetailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String str;
        switch (this.actionKind) {
            case 0: {
                dialog.dismiss();
                MarkerDetailActivity markerDetailActivity = this.activity;
                // Without a marker id nothing is queried or deleted; only the error toast at the
                // end is shown.
                if (markerDetailActivity.markerId != null) {
                    Cursor cursor = markerDetailActivity.databaseHelper.queryCoordinateById(markerDetailActivity.markerId);
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            // Slot 1 reads column 9, slot 2 reads column 17, and any other value
                            // reads column 18, so slot 3 and any unexpected value both map to the
                            // third photo.
                            byte photoTarget = markerDetailActivity.photoTarget;
                            if (photoTarget == 1) {
                                str = cursor.getString(9);
                            } else if (photoTarget == 2) {
                                str = cursor.getString(17);
                            } else {
                                str = cursor.getString(18);
                            }
                            // A null column means the slot has no file, so that row is skipped.
                            if (str != null) {
                                Lists.deleteFile(str);
                            }
                        }
                    }
                    cursor.close();
                    // The stored path is cleared after the cursor closes, using the same slot
                    // mapping as the column choice, with any other value again meaning the third
                    // photo.
                    if (markerDetailActivity.photoTarget == 1) {
                        markerDetailActivity.databaseHelper.updateCoordinatePhoto(markerDetailActivity.markerId, (String) null);
                    } else if (markerDetailActivity.photoTarget == 2) {
                        markerDetailActivity.databaseHelper.updateCoordinatePhoto2(markerDetailActivity.markerId, (String) null);
                    } else {
                        markerDetailActivity.databaseHelper.updateCoordinatePhoto3(markerDetailActivity.markerId, (String) null);
                    }
                    byte target = this.activity.photoTarget;
                    // Slot 1 resets both the backdrop and the first thumbnail, while the other
                    // slots reset only their own thumbnail.
                    if (target == 1) {
                        Glide.with(this.activity).load(R.drawable.no_camera_reds).apply(new RequestOptions()).into(this.activity.backdropImage);
                        Glide.with(this.activity).load(R.drawable.no_camera_reds1).apply(new RequestOptions()).into(this.activity.image1View);
                    } else if (target == 2) {
                        Glide.with(this.activity).load(R.drawable.no_camera_reds2).apply(new RequestOptions()).into(this.activity.image2View);
                    } else {
                        Glide.with(this.activity).load(R.drawable.no_camera_reds3).apply(new RequestOptions()).into(this.activity.image3View);
                    }
                    Toast.makeText(this.activity, this.activity.getString(R.string.image_deleted), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(markerDetailActivity, "Error: id is null.", Toast.LENGTH_SHORT).show();
                return;
            }
            case 1:
                // Request code 10 identifies this camera request when the permission result
                // returns to the activity.
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA"}, 10);
                return;
            case 2:
                dialog.dismiss();
                // which is the tapped item index: 0 looks up the address from the coordinates, 1
                // edits it by hand, and any other value only closes the dialog.
                switch (which) {
                    case 0:
                        try {
                            MarkerDetailActivity markerDetailActivity = this.activity;
                            // latLong must be two numbers separated by a comma; "40.5,-3.7" gives
                            // latitude 40.5 and longitude -3.7. A missing part or non-numeric text
                            // throws, and the catch below shows it in a toast.
                            String[] split = markerDetailActivity.latLong.split(",");
                            markerDetailActivity.latitude = Double.parseDouble(split[0]);
                            markerDetailActivity.longitude = Double.parseDouble(split[1]);
                            // pendingAddress is cleared and the progress dialog shown before the
                            // task is queued, so the dialog is already up while the lookup runs.
                            markerDetailActivity.pendingAddress = null;
                            double latitude = markerDetailActivity.latitude;
                            double longitude = markerDetailActivity.longitude;
                            markerDetailActivity.showProgressDialog(markerDetailActivity.getString(R.string.getting_address));
                            markerDetailActivity.executor.execute(new ReverseGeocodingTask(markerDetailActivity, latitude, longitude, (byte) 4));
                            return;
                        } catch (Exception e) {
                            Toast.makeText(this.activity, "Error: " + e, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    case 1:
                        MarkerDetailActivity markerDetailActivity = this.activity;
                        markerDetailActivity.showEditAddressDialog(markerDetailActivity.markerId, markerDetailActivity.address);
                        return;
                    default:
                        return;
                }
            default:
                dialog.dismiss();
                MarkerDetailActivity markerDetailActivity = this.activity;
                // The geocoding purchase is not offered while the activity is finishing.
                if (!markerDetailActivity.isFinishing()) {
                    markerDetailActivity.premiumHelper.showGeocodingDialog();
                    return;
                }
                return;
        }
    }
}
